package click;

import android.content.Context;
import android.text.TextUtils;

import com.galnotec.live.room.optimization.config.bean.ClickInfo;
import com.galnotec.router.VLRouter;

/**
 * Handles the click of a chat message: opens its short url through the app router. A missing
 * click info or an empty short url does nothing.
 */
public class ClickHandler {

    public static void handle(Context context, ClickInfo clickInfo) {
        if (context == null || clickInfo == null || TextUtils.isEmpty(clickInfo.getShortUrl())) {
            return;
        }
        VLRouter.start(clickInfo.getShortUrl(), context);
    }
}
