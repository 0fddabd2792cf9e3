// Stand-in for AndEngine (GLES2-AnchorCenter): sound manager (empty), no rendering.
package org.andengine.audio.sound;

public class SoundManager {
}
