/*
 * Gives the text view a context wrapper that filters activity starts made through that context,
 * such as clicked links. A VIEW intent with a tel scheme or an allowed host starts normally. Hosts
 * on chat-site.example or its subdomains open the in-app web page through the router, with the
 * whole URL encoded. Any other intent, including non-VIEW ones, is not started.
 */
package com.cq.im.app.chat.view;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.cq.im.app.chat.WhiteHostModel;
import com.galnotec.router.VLRouter;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ChatTextView extends AppCompatTextView {

    public static class InnerContext extends ContextWrapper {

        public InnerContext(Context base) {
            super(base);
        }

        @Override
        public void startActivity(Intent intent) {
            if (Intent.ACTION_VIEW.equals(intent.getAction())) {
                Uri data = intent.getData();
                // A VIEW intent is expected to carry data; getScheme is called on it without a
                // null check.
                String scheme = data.getScheme();
                if ("tel".equals(scheme)) {
                    super.startActivity(intent);
                    return;
                }
                String host = data.getHost();
                if (WhiteHostModel.isWhiteHost(host)) {
                    super.startActivity(intent);
                    return;
                }
                if (host != null && (host.equals("chat-site.example") || host.endsWith(".chat-site.example"))) {
                    String url = data.toString();
                    try {
                        // If encoding fails, the raw URL is passed on unencoded.
                        url = URLEncoder.encode(url, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    VLRouter.start("JHSS://MHT/Web?url=" + url, getBaseContext());
                }
            }
        }
    }

    public ChatTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(new InnerContext(context), attrs);
    }
}
