/*
 * A vertical header for the legion manager screen. It inflates its layout into itself and exposes
 * setters that write the legion's name, id and declaration into the bound text views, plus a hook
 * for the edit icon's click.
 */
package com.galnotec.social.legion.view.manager.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensano.android.activity.R;
import com.rensano.ximageview.XImageView;

public class LegionManagerHeadView extends LinearLayout {

    public XImageView headView;
    public TextView nameView;
    public TextView idView;
    public TextView declarationView;
    public ImageView editorView;

    public LegionManagerHeadView(Context context) {
        // Delegates with null attributes so code-created and XML-inflated instances share one
        // setup path.
        this(context, null);
    }

    public LegionManagerHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public final void initView(Context context) {
        setOrientation(LinearLayout.VERTICAL);

        // Inflated with attach set, so the layout's views become descendants of this view and the
        // findViewById lookups below find them.
        LayoutInflater.from(context).inflate(R.layout.view_legion_manager_head, this, true);
        headView = findViewById(R.id.mLegionHeadView);
        nameView = findViewById(R.id.mLegionNameView);
        idView = findViewById(R.id.mLegionIdView);
        declarationView = findViewById(R.id.mLegionDeclarationView);
        editorView = findViewById(R.id.mLegionEditorView);
    }

    public XImageView getHeadView() {
        return headView;
    }

    public void setLegionName(String legionName) {
        nameView.setText(legionName);
    }

    public void setLegionId(long legionId) {
        // Prefixes a label, so id 1024 shows as 军团ID:1024.
        idView.setText("军团ID:" + legionId);
    }

    public void setLegionDeclaration(String declaration) {
        // A null declaration shows as 宣言:null, since Java string concatenation renders null that
        // way.
        declarationView.setText("宣言:" + declaration);
    }

    public void setEditorClickListener(OnClickListener listener) {
        editorView.setOnClickListener(listener);
    }

}
