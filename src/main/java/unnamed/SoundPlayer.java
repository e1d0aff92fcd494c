/*
 * Plays a looping sound from the /music/ resources through a single MMAPI Player. play loads and
 * prepares the file but does not start it; resume starts it, and stop stops and closes it.
 * Failures in play, resume and stop are caught and printed rather than thrown, including a resume
 * called before any play.
 */
package unnamed;

import java.io.InputStream;

import javax.microedition.media.Controllable;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public final class SoundPlayer {
    public InputStream stream;
    public Player player;

    /**
     * Type 0 reads /music/<soundID>.mid as MIDI and type 1 reads /music/<soundID>.wav as WAV; for
     * example, type 1 with id 7 opens /music/7.wav. Any other type leaves stream and player
     * unchanged, so the calls below act on the previous player, if there is one.
     */
    public final void play(int type, int soundID) {
        try {
            switch (type) {
                case 0:
                Logger.log("/" + soundID + ".mid");
                this.stream = this.getClass().getResourceAsStream(new StringBuffer().append("/music/").append(soundID).append(".mid").toString());
                this.player = Manager.createPlayer(this.stream, "audio/midi");
                break;
                case 1:
                Logger.log("/" + soundID + ".wav");
                this.stream = this.getClass().getResourceAsStream(new StringBuffer().append("/music/").append(soundID).append(".wav").toString());
                this.player = Manager.createPlayer(this.stream, "audio/x-wav");
                break;
            }

            this.player.realize();
            this.player.prefetch();
            // A loop count of -1 repeats without end once the player is started.
            this.player.setLoopCount(-1);
            this.setVolume(33);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void resume() {
        try {
            // Returning here avoids restarting a sound that is already playing.
            if (this.player.getState() == Player.STARTED) {
                return;
            }

            this.player.start();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public final void stop() {
        try {
            // A closed player cannot start again, so play must run before the next resume.
            if (this.player != null && this.player.getState() != Player.CLOSED) {
                this.player.stop();
                this.player.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public final boolean isInState(int state) {
        return this.player == null ? false : this.player.getState() == state;
    }

    /**
     * percent goes straight to VolumeControl.setLevel, which uses a 0 to 100 scale. The mute is
     * cleared first so that the level is actually heard.
     */
    public final void setVolume(int percent) {
        if (this.player != null) {
            VolumeControl temp = (VolumeControl)((Controllable)this.player).getControl("VolumeControl");
            temp.setMute(false);
            temp.setLevel(percent);
        }
    }

}
