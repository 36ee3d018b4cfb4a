/*
 * Builds a Spine skeleton actor from the atlas and skeleton JSON described by Params and starts
 * one animation on a chosen track. load reads the skeleton data at the Params scale, optionally
 * rewrites attachments in the named animation through applyAttachmentMap, sizes the actor to the
 * skeleton's width and height times the scale, then installs renderer, skeleton and animation
 * state. The no-argument constructor leaves all of these unset until load is called.
 */
package com.cq.game.library.base.ui;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ArrayMap;
import com.cq.game.library.base.assets.XAssets;
import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.esotericsoftware.spine.utils.SkeletonActor;

public class BaseSkeletonActor extends SkeletonActor {

    public BaseSkeletonActor(Params params) {
        load(params);
    }

    public BaseSkeletonActor() {
    }

    /**
     * 替换 animationName 这个 animation 的 AttachmentTimeline 中的图片
     * @param data    SkeletonData
     * @param params  参数
     */
    public final void applyAttachmentMap(SkeletonData data, Params params) {
        // A null or empty map leaves the data untouched, and the animation is then not looked up
        // here.
        ArrayMap map = Params.getAttachmentMap(params);
        if(map != null && !map.isEmpty()) {
            // findAnimation and findSlot return null for names not in the skeleton data, so such a
            // name stops with an exception here.
            Array<Animation.Timeline> timelines = data.findAnimation(Params.getAnimationName(params)).getTimelines(); // 拿到 TimeLine
            for(int i = 0; i < map.size; i++) {
                // Map keys are slot names and values attachment names; both are cast to String.
                int slotIndex = data.findSlot((String) map.getKeyAt(i)).getIndex();
                String attachmentName = (String) map.getValueAt(i);
                for(int timelineIndex = 0; timelineIndex < timelines.size; timelineIndex++) {
                    Animation.Timeline timeLine = timelines.get(timelineIndex);
                    // 一个动画可能有多个类型的 TimeLine，判断是不是 AttachmentTimeline 类型，
                    if (timeLine instanceof  Animation.AttachmentTimeline) {
                        Animation.AttachmentTimeline attachmentTimeline = (Animation.AttachmentTimeline) timeLine;
                        if(attachmentTimeline.getSlotIndex() == slotIndex) {
                            int frameCount = attachmentTimeline.getFrameCount();
                            float[] frameTimes = attachmentTimeline.getFrames(); // 每一帧的时间
                            // Every frame keeps its time but gets the same attachment, so a slot
                            // that switched images in this animation now shows one image
                            // throughout.
                            for(int frame = 0; frame < frameCount; frame++) {
                                attachmentTimeline.setFrame(frame, frameTimes[frame], attachmentName); // 替换每一帧的图片
                            }
                        }
                    }
                }
            }
        }

    }

    public void load(Params params) {
        TextureAtlas textureAtlas = XAssets.get2(Params.getAtlasPath(params), TextureAtlas.class);
        SkeletonJson skeletonJson = new SkeletonJson(textureAtlas);
        skeletonJson.setScale(Params.getScale(params));
        SkeletonData data = skeletonJson.readSkeletonData(XAssets.getFileHandle(Params.getSkeletonPath(params)));

        // Attachments are swapped on the freshly read data before AnimationStateData and Skeleton
        // are built, so only this actor sees the change.
        applyAttachmentMap(data, params);

        // Width and height come from the skeleton data multiplied by the same scale used for
        // reading.
        setSize(data.getWidth() * Params.getScale(params), data.getHeight() * Params.getScale(params));
        AnimationState animationState = new AnimationState(new AnimationStateData(data));
        Skeleton skeleton = new Skeleton(data);
        SkeletonRenderer skeletonRenderer = new SkeletonRenderer();

        // Starts the named animation on the configured track; loop defaults to true.
        animationState.setAnimation(Params.getTrack(params), Params.getAnimationName(params), Params.isLoop(params));
        setRenderer(skeletonRenderer);
        setSkeleton(skeleton);
        setAnimationState(animationState);
    }

    /**
     * Settings read by load; create fills the two paths and the animation name, leaving scale 1,
     * track 0, looping on and no attachment map.
     */
    public static class Params {
        public String atlasPath; // 图集路径
        public String skeletonPath; // spine 路径
        public float scale = 1f; // 缩放
        public String animationName; // 动画名字
        public ArrayMap attachmentMap; // Map<插槽名 ,  图片名 > 的对应关系  用于换图片
        public int track = 0; // 动画轨道
        public boolean loop = true;

        public static String getAtlasPath(Params params) {
            return params.atlasPath;
        }

        public static float getScale(Params params) {
            return params.scale;
        }

        public static String getSkeletonPath(Params params) {
            return params.skeletonPath;
        }

        public static int getTrack(Params params) {
            return params.track;
        }

        public static String getAnimationName(Params params) {
            return params.animationName;
        }

        public static boolean isLoop(Params params) {
            return params.loop;
        }

        public static ArrayMap getAttachmentMap(Params params) {
            return params.attachmentMap;
        }

        public static Params create(String atlasPath, String skeletonPath, String animationName) {
            Params params = new Params();
            params.atlasPath = atlasPath;
            params.skeletonPath = skeletonPath;
            params.animationName = animationName;
            return params;
        }
    }

}
