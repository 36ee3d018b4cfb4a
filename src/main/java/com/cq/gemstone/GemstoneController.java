/*
 * Wraps a GemstoneDialog and forwards count and progress updates to its TreasureView.
 * GemstoneSender.INSTANCE is registered as that view's listener at construction. The two progress
 * setters also call updateBoxes so the boxes are redrawn. bindTreasure sets the box bases and
 * short URL before both progress values, so each refresh runs against the new bases.
 */
package com.cq.gemstone;

import androidx.fragment.app.FragmentActivity;

import com.cq.gemstone.bean.TreasureBean;

public class GemstoneController {
    public final GemstoneDialog dialog;

    public GemstoneController(FragmentActivity context) {
        dialog = new GemstoneDialog(context);
        dialog.treasureView.setListener(GemstoneSender.INSTANCE);
    }

    public static GemstoneController create(FragmentActivity context) {
        return new GemstoneController(context);
    }

    public void dismissDialog() {
        dialog.dismiss();
    }

    public void setGemPicCount(long count) {
        dialog.treasureView.setGemPicCount(count);
    }

    public void setGemPicProgress(int progress) {
        dialog.treasureView.setGemPicProgress(progress);
        dialog.treasureView.updateBoxes();
    }

    public void setGoldKeyCount(long count) {
        dialog.treasureView.setGoldKeyCount(count);
    }

    public void setGoldKeyProgress(int progress) {
        dialog.treasureView.setGoldKeyProgress(progress);
        dialog.treasureView.updateBoxes();
    }

    public void showDialog(int action) {
        dialog.show();
    }

    /**
     * data must be non-null. Applying it triggers updateBoxes twice, once after each progress
     * value.
     */
    public void bindTreasure(TreasureBean data) {
        dialog.treasureView.setBoxBases(data.getInitList());
        dialog.treasureView.setShortUrl(data.getShortUrl());
        setGemPicProgress(data.getMProgress());
        setGoldKeyProgress(data.getKProgress());
    }
}
