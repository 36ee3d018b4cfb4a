/*
 * ConstraintLayout subclass whose only constructor is protected and passes null upward.
 */
package com.galnotec.live.room.archives.view;

import androidx.constraintlayout.widget.ConstraintLayout;

public class ArchivesLeftTop extends ConstraintLayout {
    protected ArchivesLeftTop() {
        super(null);
    }
}
