package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.cq.live.app.FAppProvider;
import com.cq.live.app.FRoomProvider;
import com.cq.live.app.FUserProvider;

import java.util.Map;

/**
 * The routes of group "App", as arouter-compiler writes them from the app's @Route classes: the
 * three providers that FApp, FUser and FRoom resolve by path.
 */
public class ARouter$$Group$$App implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/App/FAppProvider", RouteMeta.build(RouteType.PROVIDER, FAppProvider.class, "/App/FAppProvider", "App", null, -1, Integer.MIN_VALUE));
        atlas.put("/App/FRoomProvider", RouteMeta.build(RouteType.PROVIDER, FRoomProvider.class, "/App/FRoomProvider", "App", null, -1, Integer.MIN_VALUE));
        atlas.put("/App/FUserProvider", RouteMeta.build(RouteType.PROVIDER, FUserProvider.class, "/App/FUserProvider", "App", null, -1, Integer.MIN_VALUE));
    }
}
