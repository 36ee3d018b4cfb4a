/*
 * Image actor that shows a picture from a URL, using one shared Process to map URLs to local files
 * and store downloads. loadImage loads a cached file at once; otherwise it sends an HTTP GET, and
 * Response saves the body to file in mode 1 or to cache otherwise, then posts a task that loads
 * the saved file. Each successful load replaces the texture and notifies the LoadListener. Nothing
 * loads until setProcessor supplies a Process.
 */
package com.cq.game.library.base.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.net.HttpRequestBuilder;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;

import java.io.File;

public class NetImageActor extends BaseImage {

    public int mode;
    public LoadListener loadListener;

    /**
     * Shared by every instance and by Response; loadImage does nothing while it is null.
     */
    public static Process processor;

    private NetImageActor() {
        // Starts as a 1x1 fully transparent texture, so the actor draws nothing until an image
        // loads.
        super(RectangleActor.createSolidTexture(1, 1, Color.valueOf("#FFFFFF00")));
    }

    public static int getMode(NetImageActor actor) {
        return actor.mode;
    }

    public static Process getProcessor() {
        return processor;
    }

    public static void setProcessor(Process processor) {
        NetImageActor.processor = processor;
    }

    public static void applyImagePath(NetImageActor actor, String filePath) {
        actor.loadFromFile(filePath);
    }

    public interface Process {

        boolean isCached(File file);

        boolean saveToFile(String url, byte[] bytes);

        boolean saveToCache(String url, byte[] bytes);

        File getImage(String url);
    }

    public interface LoadListener {

        void onLoaded();

    }

    public static NetImageActor create() {
        NetImageActor actor = new NetImageActor();
        // Mode 0 stores downloads through saveToCache; only mode 1 uses saveToFile.
        actor.mode = 0;
        return actor;
    }

    public void loadImage(String url) {
        // Null or empty URLs and a missing processor are ignored without any callback.
        if(url == null || url.isEmpty() || processor == null) {
            return;
        }
        // getImage maps the URL to the local file that is checked for a cached copy here and read
        // again after a download.
        File file = processor.getImage(url);

        if(processor.isCached(file)) {
            loadFromFile(file.getAbsolutePath());
            return;
        }

        Net.HttpRequest request = new HttpRequestBuilder().newRequest().method(Net.HttpMethods.GET).url(url).build();
        // The listener keeps this actor and the URL so the result can be applied when the response
        // arrives.
        Gdx.net.sendHttpRequest(request, new Response(this, url));
    }

    public final void loadFromFile(String filePath) {
        try {
            // Exceptions, including a failure to read the file, are printed and the listener is
            // then not called.
            setImageFromFile(Gdx.files.absolute(filePath));
            if(this.loadListener != null) {
                this.loadListener.onLoaded();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setLoadListener(LoadListener loadListener) {
        this.loadListener = loadListener;
    }

    public static class Response implements Net.HttpResponseListener {

        public final NetImageActor actor;
        public final String url;

        public Response(NetImageActor actor, String url) {
            this.actor = actor;
            this.url = url;
        }

        @Override
        public void handleHttpResponse(Net.HttpResponse httpResponse) {
            try {
                boolean isSuccess;
                int statusCode = httpResponse.getStatus().getStatusCode();
                // Responses outside 200..299 are dropped with no retry and no callback.
                if(statusCode < 200 || statusCode >= 300) {
                    return;
                }
                if(NetImageActor.getMode(this.actor) == 1) {
                    // The body is saved here; the texture is created inside postRunnable so that
                    // it is built on the libGDX render thread, where GL textures must be made.
                    isSuccess = NetImageActor.getProcessor().saveToFile(this.url, httpResponse.getResult());
                } else {
                    isSuccess = NetImageActor.getProcessor().saveToCache(this.url, httpResponse.getResult());
                }
                if(isSuccess) {
                    Gdx.app.postRunnable(new Runnable() {
                        public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                        @Override
                        public void run() {
                            // preRunMethod and sufRunMethod bracket the body for the NBS
                            // instrumentation.
                            NBSRunnableInstrumentation.preRunMethod(this);
                            try {
                                // The path is asked of getImage again, so it must map the URL to
                                // the same file that the save wrote.
                                NetImageActor.applyImagePath(actor, NetImageActor.getProcessor().getImage(url).getAbsolutePath());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            NBSRunnableInstrumentation.sufRunMethod(this);
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void failed(Throwable t) {
            // Failures are only printed; the actor keeps its current image.
            t.printStackTrace();
        }

        @Override
        public void cancelled() {

        }
    }

}
