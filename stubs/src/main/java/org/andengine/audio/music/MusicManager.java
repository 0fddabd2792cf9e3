// Stand-in for AndEngine (GLES2-AnchorCenter): music manager (empty), no rendering.
package org.andengine.audio.music;

public class MusicManager {
}
