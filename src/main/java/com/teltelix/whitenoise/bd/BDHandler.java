/*
 * Keeps the noise track catalogue in a local SQLite table. Each row holds a track's labels, its
 * image and audio resource ids, whether it is in the user's list (is_chaked) and whether it is
 * playing. addSongs writes rows from OneSong lists, and getAllSongs reads them back whole. Every
 * lookup then filters the full table in memory rather than in SQL. getSongsList builds the default
 * catalogue of 39 tracks, which also refills the table when a read in getSongById throws;
 * getNextIdSong and getPreviousIdSong walk ids 1 to 39 with wrap-around and, when
 * MainActivity.fragmentCount is nonzero, skip unchecked tracks.
 */
package com.teltelix.whitenoise.bd;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.widget.Toast;

import com.teltelix.whitenoise.MainActivity;
import com.teltelix.whitenoise.R;
import com.teltelix.whitenoise.Ui.main.OneSong;

import java.util.ArrayList;

public class BDHandler extends SQLiteOpenHelper {
    /**
     * Any change to this number makes onUpgrade drop and recreate the table, discarding every
     * stored check and playing flag.
     */
    private static final int DATABASE_VERSION = 26;
    private static final String DATABASE_NAME = "noises_db";
    private static final String TABLE_NAME= "songs";
    private static final String SONG_ID = "id";
    private static final String SONG_NAME = "name";
    private static final String SONG_SERNAME = "sername";
    private static final String SONG_NUMBER = "number";
    private static final String PHOTO_ID = "photo_id";
    private static final String MUSIC_ID = "music_id";
    /**
     * This column is TEXT, so the check flag is written with String.valueOf and read back with
     * Integer.parseInt.
     */
    private static final String IS_CHACKED = "is_chaked";
    private static final String IS_TAG = "tag";
    private static final String IS_PLAYING = "is_playing_song";
    private Context mContext;


    public BDHandler(Context context) {
        super(context,DATABASE_NAME,null,DATABASE_VERSION);
        mContext=context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        MainActivity.changeLangForActivities(mContext);
        // id is a plain INTEGER with no key or uniqueness, so inserting the same list twice leaves
        // two rows per id. The column order here fixes the cursor indexes 0 to 8 that getAllSongs
        // and getSongById read by position, so this list and those reads must change together.
        String CREATE_SONGS_TABLE = "CREATE TABLE " + TABLE_NAME + "(" + SONG_ID
                + " INTEGER, " + SONG_NAME + " TEXT, " + SONG_SERNAME + " TEXT, "
                + SONG_NUMBER + " TEXT, " + PHOTO_ID + " TEXT, " + MUSIC_ID+
                " TEXT, " + IS_CHACKED + " TEXT," + IS_TAG + " INTEGER"+", " + IS_PLAYING + " INTEGER"+")";
        db.execSQL(CREATE_SONGS_TABLE);



    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The recreated table is empty until something calls addSongs.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);

    }


    //add songs in bd
    public void addSongs(ArrayList <OneSong> arrayListAdd)
    {
        SQLiteDatabase sqLiteDatabase=this.getWritableDatabase();

        // Each song is inserted separately, with no transaction and no check for an existing id;
        // an empty list opens and closes the database and writes nothing.
        for (OneSong songAdd:arrayListAdd) {


            ContentValues values = new ContentValues();

            values.put(SONG_NAME,songAdd.getNameSong());
            values.put(SONG_ID,songAdd.getId());
            values.put(SONG_SERNAME,songAdd.getSernameSong());
            values.put(SONG_NUMBER,songAdd.getNumberSong());
            values.put(PHOTO_ID,songAdd.getPhotoId());
            values.put(MUSIC_ID,songAdd.getMusicId());
            // The flag is stored as text, for example 1 becomes the string "1", to match the TEXT
            // column.
            values.put(IS_CHACKED,String.valueOf(songAdd.getIsCheck()));
            values.put(IS_TAG,songAdd.getIsTag());
            values.put(IS_PLAYING,songAdd.getIsPlaying());

            sqLiteDatabase.insert(TABLE_NAME,null,values);
        }

        sqLiteDatabase.close();


    }


    //update isCheck song
    public void updateChekedSong(int chekedSong,int position)
    {
        SQLiteDatabase sqLiteDatabase=this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put(BDHandler.IS_CHACKED,String.valueOf(chekedSong));


        // The position argument is compared as a string against the id column, so every row with
        // that id is updated and an id with no row updates nothing.
        sqLiteDatabase.update(BDHandler.TABLE_NAME,values,SONG_ID+" = ?",new String[]{String.valueOf(position)});
        sqLiteDatabase.close();
        // The toast follows the requested value, not the update result: 1 shows the added message,
        // 0 the removed message, and any other value shows none.
        if(chekedSong==1)
        {
            Toast.makeText(mContext,R.string.lullabies_added_to_playlist,Toast.LENGTH_SHORT).show();

        }else if(chekedSong==0)
        {
            Toast.makeText(mContext,R.string.lullabies_removed_from_playlist,Toast.LENGTH_SHORT).show();


        }

    }

    //set is_playing and stop isplaying
    public void updateIplayingSong(int stateIsplaying,int idSongBD)
    {
        SQLiteDatabase sqLiteDatabase=this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(BDHandler.IS_PLAYING,stateIsplaying);
        // Uses the same id match as updateChekedSong but shows no toast; the integer flag is
        // stored as given.
        sqLiteDatabase.update(BDHandler.TABLE_NAME,values,SONG_ID+" = ?",new String[]{String.valueOf(idSongBD)});
        sqLiteDatabase.close();


    }

    /**
     * Reads the whole table and returns true when at least one row has is_playing equal to 1; only
     * the count of such rows matters.
     */
    public boolean isPlayingAnyBody()
    {
        ArrayList<OneSong>allSongs=getAllSongs();
        ArrayList<OneSong>stopSongs=new ArrayList<>();
        for (OneSong song:allSongs) {
                int isPlaying=song.getIsPlaying();
            if(isPlaying ==1)
            {
                stopSongs.add(song);
            }
        }
        if(stopSongs.size()<=0)
        {
            return false;
        }else
        {
            return true;
        }
    }


    //get all songs
    public ArrayList<OneSong> getAllSongs()
    {
        SQLiteDatabase sqLiteDatabase=this.getReadableDatabase();
        ArrayList<OneSong>songsList=new ArrayList<>();
        Cursor cursor=sqLiteDatabase.rawQuery("SELECT * FROM " + TABLE_NAME,null);

        while (cursor.moveToNext())
        {
            OneSong song=new OneSong();

            // Reads by position in the onCreate column order. Photo, music and check are TEXT
            // columns parsed with Integer.parseInt, so a null or non-numeric value there throws
            // NumberFormatException.
            song.setId(cursor.getInt(0));
            song.setNameSong(cursor.getString(1));
            song.setSernameSong(cursor.getString(2));
            song.setNumberSong(cursor.getString(3));
            song.setPhotoId(Integer.parseInt(cursor.getString(4)));
            song.setMusicId(Integer.parseInt(cursor.getString(5)));
            song.setCheck(Integer.parseInt(cursor.getString(6)));
            song.setIsTag(cursor.getInt(7));
            song.setIsPlaying(cursor.getInt(8));


            songsList.add(song);
        }


        cursor.close();
        sqLiteDatabase.close();


        return songsList;

    }


    //get song by id
    public OneSong getSongById(int idSong) {
        SQLiteDatabase sqLiteDatabase =this.getReadableDatabase();
        OneSong oneSong=new OneSong();

        // Scans every row instead of filtering in SQL. When several rows share the id, the last
        // one wins because each match overwrites the same object. When none match, the freshly
        // constructed OneSong is returned with no setters applied.
        Cursor cursor=sqLiteDatabase.rawQuery("SELECT * FROM "+TABLE_NAME,null);

        try {

            while (cursor.moveToNext()){
                int id=cursor.getInt(0);
                if(id==idSong){
                    oneSong.setId(id);
                    oneSong.setNameSong(cursor.getString(1));
                    oneSong.setSernameSong(cursor.getString(2));
                    oneSong.setNumberSong(cursor.getString(3));
                    oneSong.setPhotoId(Integer.parseInt(cursor.getString(4)));
                    oneSong.setMusicId(Integer.parseInt(cursor.getString(5)));
                    oneSong.setCheck(Integer.parseInt(cursor.getString(6)));
                    oneSong.setIsTag(cursor.getInt(7));
                    oneSong.setIsPlaying(cursor.getInt(8));

                }
            }


            cursor.close();
            sqLiteDatabase.close();
        }catch (RuntimeException e)
        {
            // Any RuntimeException in the scan, such as a parse failure, clears the table and
            // refills it from getSongsList, resetting all check and playing flags to those
            // defaults; the caller still receives oneSong, possibly partly filled.
            deleteAll();
            addSongs(getSongsList());
            Toast.makeText(mContext,R.string.error_text_bdhandler,Toast.LENGTH_SHORT).show();
        }


        return oneSong;

    }


    //delete all songs
    public void deleteAll()
    {
        SQLiteDatabase sqLiteDatabase=this.getWritableDatabase();
        sqLiteDatabase.execSQL("DELETE FROM " + TABLE_NAME);
        sqLiteDatabase.close();
    }


    //list songs
    public ArrayList<OneSong> getSongsList()
    {
        ArrayList<OneSong>songsList=new ArrayList<>();


        // The numeric argument runs from 1 to 39, in step with the number string; the wrap
        // constants 40 and 39 in getNextIdSong and getPreviousIdSong assume exactly this range.
        songsList.add(new OneSong(mContext.getString(R.string.white_text),"",1,R.drawable.white,R.raw.white,"1",0));
        songsList.add(new OneSong(mContext.getString(R.string.pink_text),"",2,R.drawable.pink,R.raw.pink,"2",0));
        songsList.add(new OneSong(mContext.getString(R.string.text_brown),"",3,R.drawable.brown,R.raw.kori4nevii_v3,"3",0));

        songsList.add(new OneSong(mContext.getString(R.string.hair_drayer_text),"",4,R.drawable.hair_dryer,R.raw.hair_dryer,"4",0));
        songsList.add(new OneSong(mContext.getString(R.string.fan_text),"",5,R.drawable.fan,R.raw.fan,"5",0));
        songsList.add(new OneSong(mContext.getString(R.string.vacum_cleaner_text),"",6,R.drawable.vacum_cleaner,R.raw.vacuum_cleaner,"6",0));
        songsList.add(new OneSong(mContext.getString(R.string.text_name_of_air_conditioner),"",7,R.drawable.conditioner,R.raw.air_conditioning,"7",0));
        songsList.add(new OneSong(mContext.getString(R.string.text_dishwasher),"",8,R.drawable.dishwasher,R.raw.dishwashe_auto,"8",0));
        // The two washing machine entries share a name and differ only in the second label, "1"
        // and "2".
        songsList.add(new OneSong(mContext.getString(R.string.text_washing_machine),"1",9,R.drawable.washer,R.raw.stiralnay2,"9",0));
        songsList.add(new OneSong(mContext.getString(R.string.text_washing_machine),"2",10,R.drawable.washer,R.raw.stiralnoj_mashiny,"10",0));
        songsList.add(new OneSong(mContext.getString(R.string.boat_text),"",11,R.drawable.kater,R.raw.kater,"11",0));
        songsList.add(new OneSong(mContext.getString(R.string.text_electric),"",12,R.drawable.electric,R.raw.electric_sound,"12",0));
        songsList.add(new OneSong(mContext.getString(R.string.text_clock),"",13,R.drawable.clock,R.raw.clock_ticking,"13",0));
        songsList.add(new OneSong(mContext.getString(R.string.text_wind_turbine),"",14,R.drawable.turbina,R.raw.industrial_turbine_power_turn1,"14",0));
        songsList.add(new OneSong(mContext.getString(R.string.text_airplane),"",15,R.drawable.airpane,R.raw.zvuk_samolet,"15",0));
        songsList.add(new OneSong(mContext.getString(R.string.in_car_text),"",16,R.drawable.in_car,R.raw.in_car,"16",0));
        songsList.add(new OneSong(mContext.getString(R.string.wind_text),"",17,R.drawable.wind,R.raw.wind,"17",0));
        songsList.add(new OneSong(mContext.getString(R.string.noise_sea_text),mContext.getString(R.string.light),18,R.drawable.sea_light,R.raw.sea_light,"18",0));
        songsList.add(new OneSong(mContext.getString(R.string.and_bird_text),"",19,R.drawable.sea_with_bird,R.raw.sea_with_bird,"19",0));
        songsList.add(new OneSong(mContext.getString(R.string.steam_text),"",20,R.drawable.river,R.raw.steam,"20",0));
        songsList.add(new OneSong(mContext.getString(R.string.kaplia),"",21,R.drawable.kapli,R.raw.kapli,"21",0));
        songsList.add(new OneSong(mContext.getString(R.string.rain_text),"",22,R.drawable.rain,R.raw.rain,"22",0));
        songsList.add(new OneSong(mContext.getString(R.string.text_umbrella),"",23,R.drawable.umbrella,R.raw.umbrella_rain,"23",0));
        songsList.add(new OneSong(mContext.getString(R.string.text_fire),"",24,R.drawable.bonfire,R.raw.bonfire,"24",0));
        songsList.add(new OneSong(mContext.getString(R.string.forst_text),"",25,R.drawable.forest,R.raw.forest,"25",0));
        songsList.add(new OneSong(mContext.getString(R.string.night_text),"",26,R.drawable.night,R.raw.night,"26",0));
        songsList.add(new OneSong(mContext.getString(R.string.vilage_text),"",27,R.drawable.vilage,R.raw.village,"27",0));
        songsList.add(new OneSong(mContext.getString(R.string.snow_text),"",28,R.drawable.snow,R.raw.snow,"28",0));
        songsList.add(new OneSong(mContext.getString(R.string.mrrrrr),mContext.getString(R.string.cat_text),29,R.drawable.cat,R.raw.cat,"29",0));
        songsList.add(new OneSong(mContext.getString(R.string.woodpacker_text),"",30,R.drawable.woodpecker,R.raw.dyatel,"30",0));
        songsList.add(new OneSong(mContext.getString(R.string.heart),"",31,R.drawable.heart,R.raw.heart,"31",0));
        songsList.add(new OneSong(mContext.getString(R.string.light_in_forest_text),"",32,R.drawable.lightning_night,R.raw.light__rain_sound_and_rainforest,"32",0));
        songsList.add(new OneSong(mContext.getString(R.string.forest_d_birds_sounds_text),"",33,R.drawable.forest_crowns,R.raw.birds_crows__forest_day,"33",0));
        songsList.add(new OneSong(mContext.getString(R.string.sunny_morning_forest_text),"",34,R.drawable.forest1,R.raw.at_5_am_lot_of_birdssuburb_forest,"34",0));
        songsList.add(new OneSong(mContext.getString(R.string.spring_forest_text),"",35,R.drawable.forest2,R.raw.spring_forest_bird_sounds,"35",0));
        songsList.add(new OneSong(mContext.getString(R.string.sound_forest_birds_text),"",36,R.drawable.beautiful_park,R.raw.sounds_of_the_spring_birds_wood_in_moscow_area,"36",0));
        songsList.add(new OneSong(mContext.getString(R.string.ocean_waves_sound_text),"",37,R.drawable.ocean_beach,R.raw.atlantic_ocean_waves_birds_sound,"37",0));
        songsList.add(new OneSong(mContext.getString(R.string.sound_swamp_text),"",38,R.drawable.swamp,R.raw.swamp__nature_sounds_frog,"38",0));
        songsList.add(new OneSong(mContext.getString(R.string.night_crickets_text),"",39,R.drawable.criket_in_grass,R.raw.night_crickets_in_the_woods,"39",0));


        return songsList;
    }

    //list of songs by isCheck
    public ArrayList<OneSong>getCheckedSongsList()
    {
        ArrayList<OneSong>checkedSongs=new ArrayList<>();

        ArrayList<OneSong>allSongs=getAllSongs();
        for (OneSong song:allSongs) {
            // Only an exact 1 counts as checked here, while getNextIdSong and getPreviousIdSong
            // treat any nonzero value as checked.
            if(song.getIsCheck()==1)
            {
                checkedSongs.add(song);
            }
        }

        return checkedSongs;
    }


    public OneSong getIsplayngBD(){
        ArrayList<OneSong>songsList=getAllSongs();

        // Returns the first row with is_playing 1 in table order, or null when none is playing, so
        // callers must handle null.
        OneSong resultOneSong=null;

        for (OneSong song:songsList) {
            if(song.getIsPlaying() == 1){
                resultOneSong=song;
                break;
            }
        }
        return resultOneSong;
    }

    public void setAllstopIsplayngBD()
    {
        // Clears the flags on the in-memory copy, then replaces the whole table with it, so
        // afterwards rows appear in the order getAllSongs returned them.
        ArrayList<OneSong>allSongs=getAllSongs();
        for (OneSong  song:allSongs) {
            if(song.getIsPlaying()==1)
            song.setIsPlaying(0);

        }

        // deleteAll and addSongs each open and close the database themselves, with no transaction
        // around the pair.
        deleteAll();
        addSongs(allSongs);

    }

    public OneSong getNextIdSong(int idInputSong)
    {
        int idSongOutPut;
        // fragmentCount is read once: 0 means plain stepping, and any other value restricts the
        // result to checked tracks.
        int fragmentNumber=MainActivity.fragmentCount;
        //choose song in zero fragment
        if(idInputSong+1 != 40)
        {
            idSongOutPut=idInputSong+1;

        }
        else
        {
            idSongOutPut=1;

        }
        // choose song in my list fragment
        while (fragmentNumber != 0){

            boolean isCheck=getSongById(idSongOutPut).getIsCheck() != 0;
            if(isCheck)
                break;
            else
            {
                idSongOutPut++;
                if(idSongOutPut == 40)
                {
                    idSongOutPut=1;
                }

            }
        }

        // The chosen id is looked up again to build the returned song.
        return getSongById(idSongOutPut);



    }

    public OneSong getPreviousIdSong(int idInputTrueSong)
    {
        int idSongOutPut;
        // idInputSong is a working copy kept one above idSongOutPut, so decrementing it moves the
        // candidate backwards.
        int idInputSong=idInputTrueSong;
        int fragmentNumber=MainActivity.fragmentCount;
        //choose song in zero fragment
        if(fragmentNumber == 0){
            // Plain backward step with wrap: 5 gives 4, and 1 gives 39.
            if(idInputSong-1 !=0)
            {
                idSongOutPut=idInputSong-1;
            }
            else
            {
                idSongOutPut=39;
            }
        }
        else if (!(getCheckedSongsList().size() > 0))
        {
            // No default row has id -2, so getSongById returns an unfilled OneSong for this case.
            idSongOutPut=-2;
        }
        else
        {
            // choose song in my list fragment


            if(idInputSong-1 != 0)
            {
                idSongOutPut=idInputSong-1;
            }
            else
            {
                // Setting idInputSong to 40 keeps idSongOutPut equal to idInputSong minus 1 after
                // wrapping to 39.
                idInputSong=40;
                idSongOutPut=39;
            }

                boolean isCheck1=getSongById(idSongOutPut).getIsCheck() == 0;
                // Walks back until a checked track is found. For example, from 5 with only track 2
                // checked, the candidates are 4, 3, then 2. The else branch above already
                // guarantees that at least one track has a check value of exactly 1.
                while (isCheck1){

                    idInputSong--;
                    if(idInputSong-1 != 0)
                    {
                        idSongOutPut=idInputSong-1;
                    }
                    else
                    {
                        idInputSong=40;
                        idSongOutPut=39;
                    }


                    isCheck1=getSongById(idSongOutPut).getIsCheck() == 0;

                }



        }


        return getSongById(idSongOutPut);
    }

    /**
     * Exposes the schema version that decides when onUpgrade rebuilds the table.
     */
    public static int getDatabaseVersion(){
        return DATABASE_VERSION;
    }
}
