// Stand-in for AndEngine (GLES2-AnchorCenter): modifier interface, no rendering.
package org.andengine.util.modifier;

public interface IModifier<T> {
    float onUpdate(float pSeconds, T pItem);
    boolean isFinished();
    void reset();
    float getDuration();

    interface IModifierListener<T> {
        void onModifierStarted(IModifier<T> pModifier, T pItem);
        void onModifierFinished(IModifier<T> pModifier, T pItem);
    }
}
