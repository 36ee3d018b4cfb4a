/*
 * Starts routed navigation from a url. Each call builds a VRouter request with the url and one
 * shared interceptor, either plainly or with an ActivityResult callback. InterceptorHolder creates
 * that interceptor lazily as a VisitorConfigInterceptor, so guest rules apply to every route.
 */
package com.galnotec.router;

import android.content.Context;

import com.cq.library.utils.member.ActivityResult;
import com.cq.router.IInterceptor;
import com.cq.router.VRouter;

public class VLRouter {
    public static void start(String url, Context context){
        VRouter.getInstance()
                .withUrl(url)
                .withInterceptor(InterceptorHolder.getInterceptor())
                .start(context);
    }
    public static void startForResult(String url, Context context, ActivityResult result){
        VRouter.getInstance()
                .withUrl(url)
                .withInterceptor(InterceptorHolder.getInterceptor())
                .startForResult(context, result);
    }


    public static class InterceptorHolder{
        public static IInterceptor interceptor;
        public static IInterceptor createInterceptor(){
            try {
                return VisitorConfigInterceptor.class.newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Checked outside and again inside the lock so concurrent first calls create one instance.
         * If reflection fails, null is returned and the next call tries again.
         */
        public static IInterceptor getInterceptor() {
            if(interceptor==null){
                synchronized (InterceptorHolder.class){
                    if(interceptor==null){
                        interceptor=createInterceptor();
                    }
                }
            }
            return interceptor;
        }
    }


}
