/*
 * Wraps a Music asset held by the XAssets manager so a caller can let go of it without unloading
 * it. load fetches the loaded Music by relative path and sets looping on that shared object, so
 * every wrapper of the same file sees the change. Each method other than dispose checks for a null
 * delegate before forwarding.
 */
package com.cq.game.library.base.media;

import com.badlogic.gdx.audio.Music;
import com.cq.game.library.base.assets.XAssets;

public class XMusic  implements  Music{
    public Music delegate;


    public XMusic(Music delegate) {
        this.delegate = delegate;
    }

    static public XMusic load(String fileName,boolean loop)
    {
        // The manager's get throws if the file was never queued or is still loading.
        Music music = XAssets.get2(fileName,Music.class);

        music.setLooping(loop);
        return new XMusic(music);
    }

    /**
     * Stops the shared managed asset and drops this wrapper's reference to it; the asset manager
     * keeps ownership. Afterwards every getter returns a default and every
     * setter is ignored.
     */
    @Override
    public void dispose() {

        // Stopping rather than disposing leaves the Music usable by the manager and by other
        // wrappers of the same file.
        delegate.stop();
        delegate = null;
    }

    @Override
    public float getPosition() {
        return delegate == null?0:delegate.getPosition();
    }

    @Override
    public float getVolume() {
        return delegate == null?0:delegate.getVolume();
    }

    @Override
    public boolean isLooping() {
        return delegate == null?false:delegate.isLooping();
    }

    @Override
    public boolean isPlaying() {
        return delegate == null?false:delegate.isPlaying();
    }

    @Override
    public void pause() {

        if(delegate != null){
            delegate.pause();
        }
    }

    @Override
    public void play() {

        if(delegate != null){
            delegate.play();
        }
    }

    @Override
    public void setLooping(boolean loop) {

        if(delegate != null){
            delegate.setLooping(loop);
        }
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {

        if(delegate != null){
            delegate.setOnCompletionListener(listener);
        }
    }

    @Override
    public void setPan(float pan, float volume) {

        if(delegate != null){
            delegate.setPan(pan, volume);
        }
    }

    @Override
    public void setPosition(float position) {

        if(delegate != null){
            delegate.setPosition(position);
        }
    }

    @Override
    public void setVolume(float volume) {

        if(delegate != null){
            delegate.setVolume(volume);
        }
    }

    @Override
    public void stop() {

        if(delegate != null){
            delegate.stop();
        }
    }

}
