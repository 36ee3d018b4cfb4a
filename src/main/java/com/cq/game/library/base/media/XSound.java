/*
 * Wraps a Sound loaded through XAssets and forwards every call to it unchanged. Unlike XMusic it
 * has no null checks, and dispose releases the underlying Sound itself, which the asset manager
 * also holds.
 */
package com.cq.game.library.base.media;

import com.badlogic.gdx.audio.Sound;
import com.cq.game.library.base.assets.XAssets;

public class XSound implements Sound {

    public Sound delegate;


    /**
     * When loop is true the sound starts looping at construction; the id that loop returns is not
     * kept, and stop and pause without an id still act on it.
     */
    public XSound(Sound delegate,boolean loop) {
        this.delegate = delegate;
        if(loop) loop();
    }

    static public XSound load(String fileName,boolean loop)
    {
        // Throws if the manager has not finished loading the file.
        Sound sound = XAssets.get2(fileName,Sound.class);


        return new XSound(sound,loop);
    }

    @Override
    public void dispose() {
        delegate.dispose();
    }

    @Override
    public long loop() {
        // Returns the id of the new playing instance for use with the per-id methods below; libGDX
        // returns -1 when it fails to start.
        return delegate.loop();
    }

    @Override
    public void pause() {
        delegate.pause();
    }

    @Override
    public long play() {
        return delegate.play();
    }

    @Override
    public void resume() {
        delegate.resume();
    }

    @Override
    public void setLooping(long soundId, boolean looping) {
        delegate.setLooping(soundId,looping);
    }

    @Override
    public void setPan(long soundId, float pan, float volume) {
        delegate.setPan(soundId,pan,volume);
    }

    @Override
    public void setPitch(long soundId, float pitch) {
        delegate.setPitch(soundId,pitch);
    }

    @Override
    public void setVolume(long soundId, float volume) {
        delegate.setVolume(soundId,volume);
    }

    @Override
    public void stop() {
        delegate.stop();
    }

    @Override
    public long loop(float volume) {
        return delegate.loop(volume);
    }

    @Override
    public void pause(long soundId) {
        delegate.pause(soundId);
    }

    @Override
    public long play(float volume) {
        return delegate.play(volume);
    }

    @Override
    public void resume(long soundId) {
        delegate.resume(soundId);
    }

    @Override
    public void stop(long soundId) {
        delegate.stop(soundId);
    }

    @Override
    public long loop(float volume, float pitch, float pan) {
        return delegate.loop(volume,pitch,pan);
    }

    @Override
    public long play(float volume, float pitch, float pan) {
        return delegate.play(volume,pitch,pan);
    }
}
