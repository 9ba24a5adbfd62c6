package com.norvilio.EyeX;

import android.content.Context;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.BufferedInputStream;
import java.io.IOException;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

/**
 * The host's part for sound (registered in robolectric.properties): Robolectric's media player refuses a
 * source it has no media info for, while a device reads a clip's length from its file. Each of the app's
 * res/raw clips gets that length, read from the clip, when a player is given it.
 */
@Implements(MediaPlayer.class)
public class ShadowMediaPlayerWithClips extends ShadowMediaPlayer {

    @Implementation
    @Override
    protected void setDataSource(String path) throws IOException {
        knowClip(DataSource.toDataSource(path), Uri.parse(path));
        super.setDataSource(path);
    }

    @Implementation
    @Override
    protected void setDataSource(Context context, Uri uri) throws IOException {
        knowClip(DataSource.toDataSource(context, uri), uri);
        super.setDataSource(context, uri);
    }

    /** For android.resource://package/raw/name or android.resource://package/id, adds the clip's length. */
    private static void knowClip(DataSource source, Uri uri) {
        if (!"android.resource".equals(uri.getScheme()) || getMediaInfo(source) != null) return;
        Resources resources = RuntimeEnvironment.getApplication().getResources();
        String last = uri.getLastPathSegment();
        int id = TextUtils.isDigitsOnly(last) ? Integer.parseInt(last) : resources.getIdentifier(last, "raw", uri.getAuthority());
        try (AudioInputStream clip = AudioSystem.getAudioInputStream(new BufferedInputStream(resources.openRawResource(id)))) {
            addMediaInfo(source, new MediaInfo((int) (clip.getFrameLength() * 1000 / clip.getFormat().getFrameRate()), 0));
        } catch (Exception e) {
            // not a clip this host reads: left unknown, so the player refuses it as before
        }
    }
}
