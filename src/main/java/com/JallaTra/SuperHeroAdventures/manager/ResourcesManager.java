/*
 * Keeps one shared set of engine objects and loaded assets, which every scene reads through
 * getInstance. GameActivity calls prepareManager and then loadMenuResources once at start.
 * SceneManager calls loadGameResources for each level, and GameScene.disposeScene calls
 * unloadGameTextures when the level ends. Only level textures are tracked in gameTextures, so
 * unloading never touches menu, dialog or store art, fonts or sounds. The class also carries state
 * across scenes: the live GameScene and StoreScene, the world to show on the level select, and the
 * lives saved after a death.
 */
package com.JallaTra.SuperHeroAdventures.manager;

import android.graphics.Typeface;

import com.JallaTra.SuperHeroAdventures.GameActivity;
import com.JallaTra.SuperHeroAdventures.object.DataCheckPointDied;
import com.JallaTra.SuperHeroAdventures.scene.GameScene;
import com.JallaTra.SuperHeroAdventures.scene.StoreScene;

import org.andengine.audio.music.Music;
import org.andengine.audio.music.MusicFactory;
import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;
import org.andengine.engine.Engine;
import org.andengine.engine.camera.BoundCamera;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.bitmap.AssetBitmapTexture;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.texture.region.TextureRegionFactory;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the engine, the activity, the camera and every loaded region, font and sound. Menu and
 * dialog art stays loaded; the level art is loaded with each level and unloaded after it.
 */
public class ResourcesManager {

    /**
     * Created eagerly; its fields stay null until prepareManager and the load methods fill them.
     */
    private static final ResourcesManager INSTANCE = new ResourcesManager();

    public Engine engine;
    public GameActivity activity;
    public BoundCamera camera;
    public VertexBufferObjectManager vbom;

    /**
     * Set by GameScene.createScene and cleared in its unloadScene, so it is non-null only while a
     * level is live.
     */
    public GameScene gameScene;
    /**
     * GameActivity.addCoins refreshes this store whenever it is non-null.
     */
    public StoreScene storeScene;
    public boolean storeOpened = false;
    public boolean gameFinishedInApp = false;
    /**
     * Index of the world page for the level select, set on leaving a level as (level - 1) / 20:
     * levels 1 to 20 give 0, and level 21 gives 1.
     */
    public int setLevelSelectWorld = 0;
    public boolean checkpointReached = false;
    /**
     * One object that survives scene changes, which lets a restarted level keep the lives left
     * after a death.
     */
    public DataCheckPointDied dataCheckPointDied = new DataCheckPointDied();
    public boolean isThirdPartyStoreVersion = false;
    public boolean isBossFight = false;
    public Music bossFightSound;

    // Level select
    public ITiledTextureRegion level_button_region;
    public ITiledTextureRegion star_region;
    public ITextureRegion prev_button_region;
    public ITextureRegion next_button_region;

    // Dialogs
    public ITextureRegion bg_dialog_region;
    public ITextureRegion bg_dialog_win_region;
    public ITextureRegion title_victory_region;
    public ITextureRegion more_game_button_region;
    public ITextureRegion rate_button_region;
    public ITextureRegion selectlevel_button_region;

    // Store
    public ITextureRegion bg_shop_region;
    public ITextureRegion icon_coin;
    public ITextureRegion bg_item_list_shop_region;
    public ITiledTextureRegion storeIcons;
    public ITextureRegion button_buy_shop_region;
    public ITextureRegion button_back_shop_region;
    public ITextureRegion bg_dialog_message_region;
    public ITextureRegion btn_ok_region;

    // Game
    public ITiledTextureRegion player_region;
    public ITextureRegion swim_bubble_region;
    public ITextureRegion flag_region;
    public ITextureRegion left_button_region;
    public ITextureRegion right_button_region;
    public ITextureRegion jump_button_region;
    public ITextureRegion store_button_region;
    /**
     * Textures for the current level only; loadGameResources fills the list and unloadGameTextures
     * empties it.
     */
    private final List<ITexture> gameTextures = new ArrayList<ITexture>();

    public Font font;
    public Font fontSmall;
    public Font fontCoinShop;

    public Sound bubble_sound;
    public Sound mushroom_catch_sound;
    public Sound player_decrease_size;
    public Sound pipe_enter_sound;
    public Sound levelcomplete_sound;
    public Sound baloon_sound;
    public Sound hit_sound;
    public Sound jump_water_sound;
    public Sound jump_sound;

    public Music game_music;
    public Music underground_music;
    public Music water_music;
    public Music clouds_music;
    public Music star_music;

    public static ResourcesManager getInstance() {
        return INSTANCE;
    }

    /**
     * Must run before any load method, since they all use engine, activity and vbom.
     */
    public static void prepareManager(Engine engine, GameActivity activity, BoundCamera camera, VertexBufferObjectManager vbom) {
        getInstance().engine = engine;
        getInstance().activity = activity;
        getInstance().camera = camera;
        getInstance().vbom = vbom;
    }

    /**
     * Menu, dialog and store art, the fonts and the sounds: everything but the level's own art.
     */
    public void loadMenuResources() throws IOException {
        // A 2 by 1 split: the texture becomes two tiles, each half its width.
        level_button_region = TextureRegionFactory.extractTiledFromTexture(texture("level_button.png", null), 2, 1);
        star_region = TextureRegionFactory.extractTiledFromTexture(texture("star.png", null), 2, 1);
        prev_button_region = region("btn_prev.png", null);
        next_button_region = region("btn_next.png", null);

        bg_dialog_region = region("bg_dialog.png", null);
        bg_dialog_win_region = region("bg_dialog_win.png", null);
        title_victory_region = region("title_victory.png", null);
        more_game_button_region = region("btn_more_game.png", null);
        rate_button_region = region("btn_rate.png", null);
        selectlevel_button_region = region("btn_select_level.png", null);

        bg_shop_region = region("bg_shop.png", null);
        icon_coin = region("icon_coin.png", null);
        bg_item_list_shop_region = region("bg_item_list_shop.png", null);
        // Nine tiles in one row, one per store icon.
        storeIcons = TextureRegionFactory.extractTiledFromTexture(texture("store_icons.png", null), 9, 1);
        button_buy_shop_region = region("button_buy_shop.png", null);
        button_back_shop_region = region("button_back_shop.png", null);
        bg_dialog_message_region = region("bg_dialog_message.png", null);
        btn_ok_region = region("btn_ok.png", null);

        // Each font gets its own anti-aliased glyph texture, 512 square for the 60-point font and
        // 256 for the smaller ones, and must be loaded before any text can use it.
        font = FontFactory.create(engine.getFontManager(), engine.getTextureManager(), 512, 512,
                Typeface.create(Typeface.DEFAULT, Typeface.BOLD), 60, true, android.graphics.Color.WHITE);
        font.load();
        fontSmall = FontFactory.create(engine.getFontManager(), engine.getTextureManager(), 256, 256,
                Typeface.create(Typeface.DEFAULT, Typeface.BOLD), 36, true, android.graphics.Color.BLACK);
        fontSmall.load();
        fontCoinShop = FontFactory.create(engine.getFontManager(), engine.getTextureManager(), 256, 256,
                Typeface.create(Typeface.DEFAULT, Typeface.BOLD), 40, true, android.graphics.Color.YELLOW);
        fontCoinShop.load();

        // The base path is global to the factory, so it is set before the sounds are created from
        // sfx/.
        SoundFactory.setAssetBasePath("sfx/");
        bubble_sound = SoundFactory.createSoundFromAsset(engine.getSoundManager(), activity, "bubble.wav");
        mushroom_catch_sound = SoundFactory.createSoundFromAsset(engine.getSoundManager(), activity, "mushroom_catch.wav");
        player_decrease_size = SoundFactory.createSoundFromAsset(engine.getSoundManager(), activity, "player_decrease_size.wav");
        pipe_enter_sound = SoundFactory.createSoundFromAsset(engine.getSoundManager(), activity, "pipe_enter.wav");
        levelcomplete_sound = SoundFactory.createSoundFromAsset(engine.getSoundManager(), activity, "levelcomplete.wav");
        baloon_sound = SoundFactory.createSoundFromAsset(engine.getSoundManager(), activity, "baloon.wav");
        hit_sound = SoundFactory.createSoundFromAsset(engine.getSoundManager(), activity, "hit.wav");
        jump_water_sound = SoundFactory.createSoundFromAsset(engine.getSoundManager(), activity, "jump_water.wav");
        jump_sound = SoundFactory.createSoundFromAsset(engine.getSoundManager(), activity, "jump.wav");

        // The same applies to music, read from mfx/; every track loops until a scene pauses or
        // stops it.
        MusicFactory.setAssetBasePath("mfx/");
        game_music = MusicFactory.createMusicFromAsset(engine.getMusicManager(), activity, "level.wav");
        underground_music = MusicFactory.createMusicFromAsset(engine.getMusicManager(), activity, "underground.wav");
        water_music = MusicFactory.createMusicFromAsset(engine.getMusicManager(), activity, "water.wav");
        clouds_music = MusicFactory.createMusicFromAsset(engine.getMusicManager(), activity, "clouds.wav");
        star_music = MusicFactory.createMusicFromAsset(engine.getMusicManager(), activity, "star.wav");
        game_music.setLooping(true);
        underground_music.setLooping(true);
        water_music.setLooping(true);
        clouds_music.setLooping(true);
        star_music.setLooping(true);
    }

    public void loadGameResources() throws IOException {
        // 12 columns by 4 rows gives 48 frames in one texture.
        player_region = TextureRegionFactory.extractTiledFromTexture(texture("player.png", gameTextures), 12, 4);
        swim_bubble_region = region("swim_bubble.png", gameTextures);
        flag_region = region("flag.png", gameTextures);
        left_button_region = region("hud_left.png", gameTextures);
        right_button_region = region("hud_right.png", gameTextures);
        jump_button_region = region("hud_jump.png", gameTextures);
        store_button_region = region("hud_store.png", gameTextures);
    }

    /**
     * Unloads each texture and clears the list, so a second call does nothing. On a level restart
     * the old level is disposed before the new one loads, so the old art is freed first.
     */
    public void unloadGameTextures() {
        for (ITexture texture : gameTextures) {
            texture.unload();
        }
        gameTextures.clear();
    }

    /**
     * Each texture is loaded at once from gfx/. A null group leaves it untracked, which is how
     * menu art stays loaded for the whole run.
     */
    private ITexture texture(String name, List<ITexture> group) throws IOException {
        ITexture texture = new AssetBitmapTexture(engine.getTextureManager(), activity.getAssets(), "gfx/" + name);
        texture.load();
        if (group != null) {
            group.add(texture);
        }
        return texture;
    }

    /**
     * The whole texture as a single region.
     */
    private ITextureRegion region(String name, List<ITexture> group) throws IOException {
        return TextureRegionFactory.extractFromTexture(texture(name, group));
    }
}
