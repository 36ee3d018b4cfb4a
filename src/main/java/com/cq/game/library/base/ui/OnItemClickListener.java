package com.cq.game.library.base.ui;

public interface OnItemClickListener {

}
