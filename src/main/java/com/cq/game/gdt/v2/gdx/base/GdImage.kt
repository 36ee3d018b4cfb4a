/*
 * Image that can be built from an asset path through XAssets and can swap its texture later.
 */
package com.cq.game.gdt.v2.gdx.base

import com.badlogic.gdx.graphics.Texture
import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.scenes.scene2d.ui.Image
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable
import com.cq.game.library.base.assets.XAssets

open class GdImage : Image {
	constructor() : super()
	constructor(texture: Texture) : super(texture)
	constructor(name: String) : this(XAssets.get2(name, Texture::class.java))

	fun setDrawable(texture: Texture) {
		super.setDrawable(TextureRegionDrawable(TextureRegion(texture)))
		// Resizes the actor to the new texture's size. Without this the actor keeps its old size
		// and the new texture is stretched into it.
		setSize(
			prefWidth,
			prefHeight
		)
	}

	fun setTexture(name: String) {
		setDrawable(XAssets.get2(name, Texture::class.java))
	}
}
