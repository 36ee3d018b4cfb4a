package com.cq.game.room.ws.view

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * Root of the Brawling West panel; FirstGuideView inserts its guide into it below the last three
 * children.
 */
class WestSwimRootLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ConstraintLayout(context, attrs)
