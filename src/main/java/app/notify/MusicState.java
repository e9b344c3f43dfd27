/*
 * Mutable snapshot of a media notification: its key, title, artist/album text and whether audio is
 * playing. The handler copies the shared instance before changing it and compares the copy with
 * the result to decide whether to push an update. For that reason equals and hashCode cover all
 * four fields and treat two nulls as equal.
 */
package app.notify;

import kotlin.jvm.internal.Intrinsics;

public final class MusicState {
    public boolean musicActive;
    public String musicArtistAlbum;
    public String musicKey;
    public String musicTitle;

    /**
     * All fields null and musicActive false form the cleared state that clearMusicState compares
     * against.
     */
    public MusicState() {
        this(null, null, null, false);
    }

    public MusicState(String musicKey, String musicTitle, String musicArtistAlbum, boolean musicActive) {
        this.musicKey = musicKey;
        this.musicTitle = musicTitle;
        this.musicArtistAlbum = musicArtistAlbum;
        this.musicActive = musicActive;
    }

    /**
     * Field-by-field copy, needed because the fields are public and the shared instance is changed
     * in place.
     */
    public static MusicState copy(MusicState state) {
        return new MusicState(state.musicKey, state.musicTitle, state.musicArtistAlbum, state.musicActive);
    }

    @Override
    public final String toString() {
        String str = this.musicKey;
        String str2 = this.musicTitle;
        String str3 = this.musicArtistAlbum;
        boolean z = this.musicActive;
        return "State(musicKey=" + str + ", musicTitle=" + str2 + ", musicArtistAlbum=" + str3 + ", musicActive=" + z + ")";
    }

    @Override
    public final int hashCode() {
        String str = this.musicKey;
        int hashCode = (str == null ? 0 : str.hashCode()) * 31;
        String str2 = this.musicTitle;
        int hashCode2 = (hashCode + (str2 == null ? 0 : str2.hashCode())) * 31;
        String str3 = this.musicArtistAlbum;
        // Folds the fields as ((key * 31 + title) * 31 + artist) * 31 + flag. A null string counts
        // as 0, and the flag counts as 1231 or 1237, as Boolean.hashCode does.
        return (hashCode2 + (str3 != null ? str3.hashCode() : 0)) * 31 + (this.musicActive ? 1231 : 1237);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof MusicState)) {
            return false;
        }
        MusicState musicState = (MusicState) other;
        return Intrinsics.areEqual(this.musicKey, musicState.musicKey) && Intrinsics.areEqual(this.musicTitle, musicState.musicTitle) && Intrinsics.areEqual(this.musicArtistAlbum, musicState.musicArtistAlbum) && this.musicActive == musicState.musicActive;
    }
}
