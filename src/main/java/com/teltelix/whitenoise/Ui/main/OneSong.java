/*
 * Parcelable record of one sound item: three display strings, an id, photo and music resource ids,
 * and int flags for checked, playing and tag state. It can be built empty, from the seven-argument
 * constructor, or rebuilt from a Parcel through CREATOR, so it can travel between Android
 * components.
 */
package com.teltelix.whitenoise.Ui.main;

import android.os.Parcel;
import android.os.Parcelable;

public class OneSong implements Parcelable {

    private String nameSong ;
    private String sernameSong ;
    private String numberSong ;
    private int id ;
    private int photoId ;
    private int musicId ;
    private int isCheck = 0 ;
    private int isPlaying = 0 ;
    private int isTag;


    public OneSong( ) {}

    /**
     * Reads in exactly the order writeToParcel writes, three strings then six ints, so changing
     * the order on one side alone assigns values to the wrong fields.
     */
    private OneSong(Parcel in) {
        nameSong = in.readString();
        sernameSong = in.readString();
        numberSong = in.readString();
        id = in.readInt();
        photoId = in.readInt();
        musicId = in.readInt();
        isCheck = in.readInt();
        isPlaying = in.readInt();
        isTag = in.readInt();
    }


    /**
     * Parameter order differs from field order: id comes third and numberSong sixth. isCheck and
     * isPlaying keep their initial 0.
     */
    public OneSong(String nameSong , String sernameSong , int id , int photoId  , int musicId , String numberSong , int isTag  ) {
        this.musicId = musicId;
        this.sernameSong = sernameSong;
        this.nameSong = nameSong;
        this.id = id ;
        this.photoId = photoId ;
        this.numberSong = numberSong ;
        this.isTag = isTag;
    }




    /**
     * Falls back to Object's identity hash, and no equals is defined here, so two songs with equal
     * fields stay distinct in hash-based collections.
     */
    @Override
    public int hashCode() {
        return super.hashCode();
    }

    public int getIsPlaying() {
        return isPlaying;
    }

    public void setIsPlaying(int isPlaying) {
        this.isPlaying = isPlaying;
    }

    public int getMusicId() {
        return musicId;
    }

    public void setMusicId(int musicId) {
        this.musicId = musicId;
    }

    public void setSernameSong(String sernameSong) {
        this.sernameSong = sernameSong;
    }

    public void setPhotoId(int photoId) {
        this.photoId = photoId;
    }

    public void setCheck(int check) {
        isCheck = check;
    }

    public String getSernameSong() {
        return sernameSong;
    }

    public int getPhotoId() {
        return photoId;
    }

    public int getIsCheck() {
        return isCheck;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIsTag() {
        return isTag;
    }

    public void setIsTag(int isTag) {
        this.isTag = isTag;
    }

    public String getNumberSong() {
        return numberSong;
    }

    public void setNumberSong(String numberSong) {
        this.numberSong = numberSong;
    }

    public String  getNameSong() {
        return nameSong;
    }

    public void setNameSong(String nameSong) {
        this.nameSong = nameSong;
    }


    /**
     * Android uses this to rebuild single songs and typed arrays when they are read back from a
     * Parcel.
     */
    public static final Creator<OneSong> CREATOR = new Creator<OneSong>() {
        @Override
        public OneSong createFromParcel(Parcel in) {
            return new OneSong(in);
        }

        @Override
        public OneSong[] newArray(int size) {
            return new OneSong[size];
        }
    };


    /**
     * flags is ignored. The write order here defines the parcel layout that the private
     * constructor reads back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(nameSong);
        dest.writeString(sernameSong);
        dest.writeString(numberSong);
        dest.writeInt(id);
        dest.writeInt(photoId);
        dest.writeInt(musicId);
        dest.writeInt(isCheck);
        dest.writeInt(isPlaying);
        dest.writeInt(isTag);
    }

    /**
     * 0 means none of the written values is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
