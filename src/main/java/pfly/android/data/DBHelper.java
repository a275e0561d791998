/*
 * Ships a prebuilt SQLite database as an app asset, copies it into the app's database directory,
 * opens it into a static handle, and serves localised aircraft and airport rows from it.
 * Construction drives the setup: the constructor resolves the file path, copies the asset unless
 * both the file and a stored copied flag are present, opens the file, and loads aircraft groups
 * and aircraft into DataManager. The static query methods read that shared handle and filter rows
 * by a locale code taken from the stored language preference. Airport rows can be replaced by
 * emptying both airport tables and inserting new lists in one transaction.
 */
package pfly.android.data;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import pfly.android.app.PrivateFlyApp;
import pfly.android.models.AircraftGroupModel;
import pfly.android.models.AircraftModel;
import pfly.android.models.AirportModel;

public class DBHelper extends SQLiteOpenHelper {


    //Full path of the application database file.
    private String DB_PATH;

    private static String AIRCRAFT_LOCALISED_NAMESTABLE="ZAIRCRAFT_LOCALISED_NAMES";
    private static final String AIRCRAFT_TABLE="ZAIRCRAFT";
    /**
     * Localised aircraft group table and the two columns read from it; readAircraftGroupTable
     * builds one group model per row from these names.
     */
    private String AIRCRAFT_GROUP_TABLE="ZAIRCRAFTGROUP_LOCALISED_NAMES";
    private String AIRCRAFT_GROUP_TABLE_GROUPNAME="ZGROUP";
    private String AIRCRAFT_GROUP_TABLE_GROUPID="ZGROUPID";

    /**
     * Airport tables that clearAirportData empties and insertUpdatedAirport refills; the query
     * methods join them on ZAIRFIELDID.
     */
    private static final String AIRPORT_LOCALISED_NAMESTABLE="ZAIRPORT_LOCALISED_NAMES";
    private static final String AIRPORT_TABLE="ZAIRPORT";


    /**
     * The same name is used for the asset to copy, for the helper's database and for
     * getDatabasePath, so all three point at one file name.
     */
    private static String DB_NAME = "PrivateFly_Language_Update.sqlite";

    /**
     * Null until a DBHelper opens the file; each later construction replaces it, and
     * clearAirportData runs its deletes through it as well.
     */
    public static SQLiteDatabase myDataBase;
    private Context mycontext;

    /**
     * Plain helper constructor: it leaves mycontext and DB_PATH unset and neither copies nor opens
     * anything, so the copy and open path needs the single-argument constructor.
     */
    public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version)
    {
        super(context, name, factory, version);
    }

    /*
     * Keeps a reference of the passed context in order to access
     * the application assets, then copies and opens the database.
     */
    public DBHelper(Context context) throws IOException
    {
        // Version 1 with no cursor factory; since onCreate and onUpgrade are empty, the helper's
        // version handling never changes the schema.
        super(context, DB_NAME, null, 1);
        this.mycontext=context;

        // Absolute path of the file in the app's private databases directory; checkdatabase and
        // opendatabase both need it, so it must be set before createdatabase runs.
        DB_PATH = context.getDatabasePath(DB_NAME).getPath();

        // Order matters: the copy has to finish before the open, otherwise opendatabase would find
        // only the empty file made by getReadableDatabase, without the tables that fetchData
        // queries.
        createdatabase();
        opendatabase();
    }

    /**
     * Returns null if no DBHelper has opened the database yet.
     */
    public static SQLiteDatabase getDataBase(){
        return myDataBase;
    }

    /**
     * Groups are loaded before aircraft because readAircraftTable logs the group list size read
     * back from DataManager.
     */
    public void fetchData(){
        readAircraftGroupTable();
        readAircraftTable();
    }

    public void createdatabase() throws IOException
    {
        //Creates an empty database in the default system path if none exists yet
        SQLiteDatabase tempDB = this.getReadableDatabase();

        try {

            // The copy is skipped only when the file exists and the flag is true; a file that
            // exists while the flag is false is overwritten with the asset again.
            boolean dbexist = checkdatabase();
            if(dbexist)
            {
                //do nothing - database already exist
            }
            else
            {
                //Overwrite the empty database with the one shipped in the assets
                this.copydatabase();
            }
        }
        catch (IOException e)
        {
            // The IOException becomes an Error, which is not an Exception, so it passes through
            // the IOException in this method's signature and through catch (Exception) blocks.
            throw new Error("Error copying database");
        }
        finally
        {
            // The handle from getReadableDatabase is closed whether or not the copy succeeded;
            // copydatabase opens and closes its own handle separately.
            tempDB.close();
        }
    }

    //Check that the database file exists and has already been copied from the assets
    private boolean checkdatabase()
    {
        File dbFile = new File(DB_PATH);
        // Short-circuit: the stored flag is consulted only when the file exists.
        return (dbFile.exists() && isDbCopied());
    }

    /**
     * Reads the copied flag kept by the application class; copydatabase sets it to true after a
     * full copy.
     */
    private Boolean isDbCopied()
    {
        return PrivateFlyApp.getIsDbCopied();
    }




    //Copy the database from assets
    private void copydatabase() throws IOException
    {
        //Open your local db as the input stream
        InputStream myinput = mycontext.getAssets().open(DB_NAME);
        if(myinput!=null)
        {

            myinput.available();


            // The target path comes from the helper's own database, and that handle is closed
            // before the file is opened for writing so no connection stays open on the file being
            // replaced.
            SQLiteDatabase db = this.getReadableDatabase();
            String path = db.getPath();
            db.close();

            //Open the empty db as the output stream
            OutputStream myoutput = new FileOutputStream(path);
            //transfer bytes from the inputfile to the outputfile
            byte[] buffer = new byte[1024];
            // Copies in 1024-byte chunks and writes only the bytes each read returned; a 2500-byte
            // asset is written as 1024, 1024 and 452 bytes.
            int length;
            while ((length = myinput.read(buffer))!=-1)
            {
                myoutput.write(buffer, 0, length);
            }
            //Close the streams
            myoutput.flush();
            myoutput.close();
            myinput.close();
            // Reached only after both streams are closed without an exception, so a copy that
            // throws leaves the flag unchanged and the next construction copies again.
            PrivateFlyApp.setDbCopied(true);
        }
    }



    public void opendatabase() throws SQLException
    {
        //Open the database
        try{
            // The opened database is kept in the static field that every static query method uses,
            // so none of them work until a DBHelper has been built with a Context. Exceptions
            // here, including those from loading data, are printed and rethrown, so the constructor
            // fails.
            myDataBase = SQLiteDatabase.openOrCreateDatabase(DB_PATH, null);
            fetchData();
        }
        catch (Exception e){
            e.printStackTrace();
            // Wraps the original exception as the cause, so its stack trace stays attached for the
            // caller.
            throw new SQLException("Error opening database", e);
        }
    }


    /**
     * Empty because the schema and data come from the copied asset file, not from SQL run here.
     */
    @Override
    public void onCreate(SQLiteDatabase database) {
    }

    /**
     * Empty: no migration runs, so a version change in the constructor alone does not alter any
     * table.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
    }

    /**
     * Closes the shared static handle as well as the helper's own; the static field keeps the
     * closed object until another DBHelper opens the file again.
     */
    @Override
    public synchronized void close()
    {
        if(myDataBase != null)
            myDataBase.close();

        super.close();
    }


    public void readAircraftGroupTable(){
        // The locale code is concatenated into the selection: with lang fr it reads ZLOCALE=1, and
        // when getLocaleCode returns null it reads ZLOCALE=null, which SQL never treats as true,
        // giving no rows.
        Cursor cursor = myDataBase.query(AIRCRAFT_GROUP_TABLE,null,"ZLOCALE="+getLocaleCode() , null, null, null,null);
        ArrayList<AircraftGroupModel> tmpAircraftGroupsArray= new ArrayList<AircraftGroupModel>();

        // moveToFirst is false for an empty result, so no rows yields an empty list that still
        // replaces the one held by DataManager.
        if (cursor.moveToFirst()) {
            do {
                final AircraftGroupModel aircraftGroup=new AircraftGroupModel();
                aircraftGroup.setGroupID(cursor.getInt(cursor.getColumnIndex(AIRCRAFT_GROUP_TABLE_GROUPID)));
                aircraftGroup.setGroup(cursor.getString(cursor.getColumnIndex(AIRCRAFT_GROUP_TABLE_GROUPNAME)));
                tmpAircraftGroupsArray.add(aircraftGroup);
            } while (cursor.moveToNext());
        }
        // The list is handed over only after the loop, so DataManager is given a finished list
        // rather than one being filled.
        DataManager.getInstance().setAircraftGroupsArray(tmpAircraftGroupsArray);
        cursor.close();


    }

    public void readAircraftTable(){
        // Joins each aircraft to its localised text on ZAIRCRAFT.Z_PK =
        // ZAIRCRAFT_LOCALISED_NAMES.ZAIRCRAFTID and aliases every column so the getColumnIndex
        // names below match; comfort, features and overview come from the localised table, the
        // rest from ZAIRCRAFT.
        String query= "SELECT ZAIRCRAFT.ZAIRCRAFTID AS ZAIRCRAFTID, ZAIRCRAFT.ZGROUPID AS ZGROUPID, ZAIRCRAFT.ZAIRCRAFTTYPE AS ZAIRCRAFTTYPE, ZAIRCRAFT_LOCALISED_NAMES.ZCOMFORT AS ZCOMFORT, ZAIRCRAFT.ZCOSTPERHOUR AS ZCOSTPERHOUR, ZAIRCRAFT.ZPURCHASEPRICE AS ZPURCHASEPRICE, "+
                "ZAIRCRAFT_LOCALISED_NAMES.ZFEATURE1 AS ZFEATURE1, ZAIRCRAFT_LOCALISED_NAMES.ZFEATURE2 AS ZFEATURE2, ZAIRCRAFT_LOCALISED_NAMES.ZFEATURE3 AS ZFEATURE3, ZAIRCRAFT_LOCALISED_NAMES.ZFEATURE4 AS ZFEATURE4, ZAIRCRAFT.ZINTERIORHEIGHT AS ZINTERIORHEIGHT, ZAIRCRAFT.ZINTERIORWIDTH AS ZINTERIORWIDTH, "+
                "ZAIRCRAFT.ZLUGGAGECAPACITY AS ZLUGGAGECAPACITY, ZAIRCRAFT.ZMANUFACTURER AS ZMANUFACTURER, ZAIRCRAFT_LOCALISED_NAMES.ZOVERVIEW AS ZOVERVIEW, ZAIRCRAFT.ZRANGE AS ZRANGE, ZAIRCRAFT.ZSEATS AS ZSEATS, ZAIRCRAFT.ZSPEED AS ZSPEED "+
                "FROM ZAIRCRAFT JOIN ZAIRCRAFT_LOCALISED_NAMES ON ZAIRCRAFT.Z_PK=ZAIRCRAFT_LOCALISED_NAMES.ZAIRCRAFTID WHERE ZAIRCRAFT_LOCALISED_NAMES.ZLOCALE=?";

        // Here the locale code is bound as a parameter rather than concatenated as in the group
        // query.
        Cursor cursor=myDataBase.rawQuery(query,new String[]{getLocaleCode()} );
        ArrayList<AircraftModel> tmpAircraftsArray= new ArrayList<AircraftModel>();

        if (cursor.moveToFirst()) {
            do {
                final AircraftModel aircraft=new AircraftModel();

                // Only the two ids are read as ints; every other value, numeric ones such as cost,
                // range and seats included, is read with getString and kept as text in the model.
                aircraft.setAircraftID(cursor.getInt(cursor.getColumnIndex("ZAIRCRAFTID")));
                aircraft.setGroupID(cursor.getInt(cursor.getColumnIndex("ZGROUPID")));
                aircraft.setAircraftType(cursor.getString(cursor.getColumnIndex("ZAIRCRAFTTYPE")));
                aircraft.setComfort(cursor.getString(cursor.getColumnIndex("ZCOMFORT")));
                aircraft.setCostPerHour(cursor.getString(cursor.getColumnIndex("ZCOSTPERHOUR")));
                aircraft.setFeature1(cursor.getString(cursor.getColumnIndex("ZFEATURE1")));
                aircraft.setFeature2(cursor.getString(cursor.getColumnIndex("ZFEATURE2")));
                aircraft.setFeature3(cursor.getString(cursor.getColumnIndex("ZFEATURE3")));
                aircraft.setFeature4(cursor.getString(cursor.getColumnIndex("ZFEATURE4")));
                aircraft.setInteriorHeight(cursor.getString(cursor.getColumnIndex("ZINTERIORHEIGHT")));
                aircraft.setInteriorWidth(cursor.getString(cursor.getColumnIndex("ZINTERIORWIDTH")));
                aircraft.setLuggageCapacity(cursor.getString(cursor.getColumnIndex("ZLUGGAGECAPACITY")));
                aircraft.setManufacturer(cursor.getString(cursor.getColumnIndex("ZMANUFACTURER")));
                aircraft.setOverview(cursor.getString(cursor.getColumnIndex("ZOVERVIEW")));
                aircraft.setPurchasePrice(cursor.getString(cursor.getColumnIndex("ZPURCHASEPRICE")));
                aircraft.setRange(cursor.getString(cursor.getColumnIndex("ZRANGE")));
                aircraft.setSeats(cursor.getString(cursor.getColumnIndex("ZSEATS")));
                aircraft.setSpeed(cursor.getString(cursor.getColumnIndex("ZSPEED")));
                tmpAircraftsArray.add(aircraft);
            } while (cursor.moveToNext());
        }
        DataManager.getInstance().setAllAircraftsArray(tmpAircraftsArray);
        cursor.close();
        // Logs both list sizes read back from DataManager; the group count reflects this load only
        // because fetchData reads groups first.
        Log.d("AIRCRAFTGROUPS", "" + DataManager.getInstance().getAircraftGroupsArray().size());
        Log.d("AIRCRAFTS",""+DataManager.getInstance().getAllAircraftsArray().size());

    }

    /**
     * Same join and column mapping as readAircraftTable, narrowed to one group id and returned to
     * the caller instead of stored in DataManager; a group with no aircraft in the current locale
     * gives an empty list.
     */
    public static ArrayList<AircraftModel> getAircraftArray(int groupID){
        ArrayList<AircraftModel> aircraftsArray= new ArrayList<AircraftModel>();
        String query= "SELECT ZAIRCRAFT.ZAIRCRAFTID AS ZAIRCRAFTID, ZAIRCRAFT.ZGROUPID AS ZGROUPID, ZAIRCRAFT.ZAIRCRAFTTYPE AS ZAIRCRAFTTYPE, ZAIRCRAFT_LOCALISED_NAMES.ZCOMFORT AS ZCOMFORT, ZAIRCRAFT.ZCOSTPERHOUR AS ZCOSTPERHOUR, ZAIRCRAFT.ZPURCHASEPRICE AS ZPURCHASEPRICE, "+
                "ZAIRCRAFT_LOCALISED_NAMES.ZFEATURE1 AS ZFEATURE1, ZAIRCRAFT_LOCALISED_NAMES.ZFEATURE2 AS ZFEATURE2, ZAIRCRAFT_LOCALISED_NAMES.ZFEATURE3 AS ZFEATURE3, ZAIRCRAFT_LOCALISED_NAMES.ZFEATURE4 AS ZFEATURE4, ZAIRCRAFT.ZINTERIORHEIGHT AS ZINTERIORHEIGHT, ZAIRCRAFT.ZINTERIORWIDTH AS ZINTERIORWIDTH, "+
                "ZAIRCRAFT.ZLUGGAGECAPACITY AS ZLUGGAGECAPACITY, ZAIRCRAFT.ZMANUFACTURER AS ZMANUFACTURER, ZAIRCRAFT_LOCALISED_NAMES.ZOVERVIEW AS ZOVERVIEW, ZAIRCRAFT.ZRANGE AS ZRANGE, ZAIRCRAFT.ZSEATS AS ZSEATS, ZAIRCRAFT.ZSPEED AS ZSPEED   "+
                "FROM ZAIRCRAFT JOIN ZAIRCRAFT_LOCALISED_NAMES ON ZAIRCRAFT.Z_PK=ZAIRCRAFT_LOCALISED_NAMES.ZAIRCRAFTID WHERE ZAIRCRAFT_LOCALISED_NAMES.ZLOCALE=?"+" AND "+"ZAIRCRAFT.ZGROUPID=?";

        // Parameters are bound in placeholder order: locale code first, then the group id as text.
        Cursor cursor=myDataBase.rawQuery(query, new String[]{getLocaleCode(),String.valueOf(groupID)});

        if (cursor.moveToFirst()) {
            do {
                final AircraftModel aircraft=new AircraftModel();

                aircraft.setAircraftID(cursor.getInt(cursor.getColumnIndex("ZAIRCRAFTID")));
                aircraft.setGroupID(cursor.getInt(cursor.getColumnIndex("ZGROUPID")));
                aircraft.setAircraftType(cursor.getString(cursor.getColumnIndex("ZAIRCRAFTTYPE")));
                aircraft.setComfort(cursor.getString(cursor.getColumnIndex("ZCOMFORT")));
                aircraft.setCostPerHour(cursor.getString(cursor.getColumnIndex("ZCOSTPERHOUR")));
                aircraft.setFeature1(cursor.getString(cursor.getColumnIndex("ZFEATURE1")));
                aircraft.setFeature2(cursor.getString(cursor.getColumnIndex("ZFEATURE2")));
                aircraft.setFeature3(cursor.getString(cursor.getColumnIndex("ZFEATURE3")));
                aircraft.setFeature4(cursor.getString(cursor.getColumnIndex("ZFEATURE4")));
                aircraft.setInteriorHeight(cursor.getString(cursor.getColumnIndex("ZINTERIORHEIGHT")));
                aircraft.setInteriorWidth(cursor.getString(cursor.getColumnIndex("ZINTERIORWIDTH")));
                aircraft.setLuggageCapacity(cursor.getString(cursor.getColumnIndex("ZLUGGAGECAPACITY")));
                aircraft.setManufacturer(cursor.getString(cursor.getColumnIndex("ZMANUFACTURER")));
                aircraft.setOverview(cursor.getString(cursor.getColumnIndex("ZOVERVIEW")));
                aircraft.setPurchasePrice(cursor.getString(cursor.getColumnIndex("ZPURCHASEPRICE")));
                aircraft.setRange(cursor.getString(cursor.getColumnIndex("ZRANGE")));
                aircraft.setSeats(cursor.getString(cursor.getColumnIndex("ZSEATS")));
                aircraft.setSpeed(cursor.getString(cursor.getColumnIndex("ZSPEED")));
                aircraftsArray.add(aircraft);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return aircraftsArray;
    }

    /**
     * Returns current-locale airports strictly inside a latitude/longitude box; all four bounds
     * are exclusive, so an airport exactly on an edge is left out, and a box whose lower longitude
     * exceeds its upper one matches nothing.
     */
    public static ArrayList<AirportModel> getAirportsArray(double lowerLatitude,double upperLatitude,double lowerLongitude, double upperLongitude){
        ArrayList<AirportModel> airportsArray = new ArrayList<AirportModel>();
        String query = "SELECT  ZAIRPORT.ZAIRFIELDID AS ZAIRFIELDID, ZAIRPORT_LOCALISED_NAMES.ZAIRFIELDNAME AS ZAIRFIELDNAME, ZAIRPORT_LOCALISED_NAMES.ZCITY AS ZCITY, ZAIRPORT_LOCALISED_NAMES.ZCOUNTRY AS ZCOUNTRY, ZAIRPORT.ZIATA AS ZIATA, ZAIRPORT.ZICAO AS ZICAO, ZAIRPORT.ZLATITUDE AS ZLATITUDE, " +
                "ZAIRPORT.ZLONGITUDE AS ZLONGITUDE, ZAIRPORT.ZRUNWAYALTITUDE AS ZRUNWAYALTITUDE, ZAIRPORT.ZRUNWAYLENGTH AS ZRUNWAYLENGTH " +
                "FROM ZAIRPORT JOIN ZAIRPORT_LOCALISED_NAMES  ON ZAIRPORT.ZAIRFIELDID=ZAIRPORT_LOCALISED_NAMES.ZAIRFIELDID WHERE ZAIRPORT_LOCALISED_NAMES.ZLOCALE=? AND ZAIRPORT.ZLATITUDE>? AND ZAIRPORT.ZLATITUDE<? AND ZAIRPORT.ZLONGITUDE>? AND ZAIRPORT.ZLONGITUDE<?";
        myDataBase.rawQuery(query, new String[]{getLocaleCode(),String.valueOf(lowerLatitude),String.valueOf(upperLatitude),String.valueOf(lowerLongitude),String.valueOf(upperLongitude)}).close();

        String strQuery = "SELECT  ZAIRPORT.ZAIRFIELDID AS ZAIRFIELDID, ZAIRPORT_LOCALISED_NAMES.ZAIRFIELDNAME AS ZAIRFIELDNAME, ZAIRPORT_LOCALISED_NAMES.ZCITY AS ZCITY, ZAIRPORT_LOCALISED_NAMES.ZCOUNTRY AS ZCOUNTRY, ZAIRPORT.ZIATA AS ZIATA, ZAIRPORT.ZICAO AS ZICAO, ZAIRPORT.ZLATITUDE AS ZLATITUDE, " +
                "ZAIRPORT.ZLONGITUDE AS ZLONGITUDE, ZAIRPORT.ZRUNWAYALTITUDE AS ZRUNWAYALTITUDE, ZAIRPORT.ZRUNWAYLENGTH AS ZRUNWAYLENGTH " +
                "FROM ZAIRPORT JOIN ZAIRPORT_LOCALISED_NAMES  ON ZAIRPORT.ZAIRFIELDID=ZAIRPORT_LOCALISED_NAMES.ZAIRFIELDID WHERE ZAIRPORT_LOCALISED_NAMES.ZLOCALE=? AND ZAIRPORT.ZLATITUDE>? AND ZAIRPORT.ZLATITUDE<? AND ZAIRPORT.ZLONGITUDE>? AND ZAIRPORT.ZLONGITUDE<?";
        // Bounds are bound as their String.valueOf text, for example 51.5 as "51.5", in the order
        // locale, lower latitude, upper latitude, lower longitude, upper longitude to match the
        // placeholders.
        Cursor cursor = myDataBase.rawQuery(strQuery, new String[]{getLocaleCode(),String.valueOf(lowerLatitude),String.valueOf(upperLatitude),String.valueOf(lowerLongitude),String.valueOf(upperLongitude)});
        Log.d("airport count",""+cursor.getCount());

        if (cursor.moveToFirst()) {
            do {
                AirportModel airport = new AirportModel();

                airport.setAirfieldID(cursor.getInt(cursor.getColumnIndex("ZAIRFIELDID")));
                airport.setAirfieldName(cursor.getString(cursor.getColumnIndex("ZAIRFIELDNAME")));
                airport.setCity(cursor.getString(cursor.getColumnIndex("ZCITY")));
                airport.setCountry(cursor.getString(cursor.getColumnIndex("ZCOUNTRY")));
                airport.setIata(cursor.getString(cursor.getColumnIndex("ZIATA")));
                airport.setIcao(cursor.getString(cursor.getColumnIndex("ZICAO")));
                // Coordinates are read as floats, so stored values keep only about seven
                // significant digits in the model.
                airport.setLatitude(cursor.getFloat(cursor.getColumnIndex("ZLATITUDE")));
                airport.setLongitude(cursor.getFloat(cursor.getColumnIndex("ZLONGITUDE")));
                airport.setRunwayAltitude(cursor.getInt(cursor.getColumnIndex("ZRUNWAYALTITUDE")));
                airport.setRunwayLength(cursor.getInt(cursor.getColumnIndex("ZRUNWAYLENGTH")));
                // Rows whose localised name contains the exact, case-sensitive text ANY AIRPORT
                // are dropped here; the other airport queries in this class keep such rows.
                if(!(airport.getAirfieldName().contains("ANY AIRPORT")))
                    airportsArray.add(airport);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return airportsArray;
    }

    /**
     * Returns every airport in the current locale and, unlike the box query, also fills the
     * model's locale code from ZLOCALE.
     */
    public static ArrayList<AirportModel> getAllAirportsArray(){
        ArrayList<AirportModel> airportsArray= new ArrayList<AirportModel>();
        String str="SELECT  ZAIRPORT_LOCALISED_NAMES.ZLOCALE AS ZLOCALE, ZAIRPORT.ZAIRFIELDID AS ZAIRFIELDID, ZAIRPORT_LOCALISED_NAMES.ZAIRFIELDNAME AS ZAIRFIELDNAME, ZAIRPORT_LOCALISED_NAMES.ZCITY AS ZCITY, ZAIRPORT_LOCALISED_NAMES.ZCOUNTRY AS ZCOUNTRY, ZAIRPORT.ZIATA AS ZIATA, ZAIRPORT.ZICAO AS ZICAO, ZAIRPORT.ZLATITUDE AS ZLATITUDE, " +
                "ZAIRPORT.ZLONGITUDE AS ZLONGITUDE, ZAIRPORT.ZRUNWAYALTITUDE AS ZRUNWAYALTITUDE, ZAIRPORT.ZRUNWAYLENGTH AS ZRUNWAYLENGTH " +
                "FROM ZAIRPORT JOIN ZAIRPORT_LOCALISED_NAMES ON ZAIRPORT.ZAIRFIELDID=ZAIRPORT_LOCALISED_NAMES.ZAIRFIELDID WHERE ZAIRPORT_LOCALISED_NAMES.ZLOCALE=?";

        Log.d("QUERY ",str);
        Cursor cursor=myDataBase.rawQuery(str, new String[] {getLocaleCode()});

        Log.d("airport count",""+cursor.getCount());
        if (cursor.moveToFirst()) {
            do {
                AirportModel airport = new AirportModel();

                airport.setAirfieldID(cursor.getInt(cursor.getColumnIndex("ZAIRFIELDID")));
                airport.setAirfieldName(cursor.getString(cursor.getColumnIndex("ZAIRFIELDNAME")));
                airport.setCity(cursor.getString(cursor.getColumnIndex("ZCITY")));
                airport.setCountry(cursor.getString(cursor.getColumnIndex("ZCOUNTRY")));
                airport.setIata(cursor.getString(cursor.getColumnIndex("ZIATA")));
                airport.setIcao(cursor.getString(cursor.getColumnIndex("ZICAO")));
                airport.setLatitude(cursor.getFloat(cursor.getColumnIndex("ZLATITUDE")));
                airport.setLongitude(cursor.getFloat(cursor.getColumnIndex("ZLONGITUDE")));
                airport.setRunwayAltitude(cursor.getInt(cursor.getColumnIndex("ZRUNWAYALTITUDE")));
                airport.setRunwayLength(cursor.getInt(cursor.getColumnIndex("ZRUNWAYLENGTH")));
                // The locale is read as an int, for example 1 for rows the fr preference selects,
                // and getAiportInLocale later compares it with getLocaleCode's string.
                airport.setLocaleCode(cursor.getInt(cursor.getColumnIndex("ZLOCALE")));
                airportsArray.add(airport);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return airportsArray;
    }

    /**
     * The deletes run on the shared handle before the insert transaction begins, so if the inserts
     * throw, the rollback restores nothing and both tables stay empty.
     */
    public void clearAirportData(ArrayList<AirportModel> airportsArray, ArrayList<AirportModel> airportLocalisedData) {
        myDataBase.execSQL("DELETE FROM "+ AIRPORT_TABLE);
        myDataBase.execSQL("DELETE FROM "+ AIRPORT_LOCALISED_NAMESTABLE);
        insertUpdatedAirport(airportsArray,airportLocalisedData);
    }

    /**
     * Inserts base rows and then localised rows inside one transaction on the helper's writable
     * database; empty lists insert nothing and the transaction still commits.
     */
    public void insertUpdatedAirport(ArrayList<AirportModel> airportsArray, ArrayList<AirportModel> airportLocalisedData){

        SQLiteDatabase database = this.getWritableDatabase();
        database.beginTransaction();
        try {

            // Each model yields one ZAIRPORT row with id, codes, coordinates and runway figures;
            // names, city and country go only into the localised table below.
            for(AirportModel airport : airportsArray) {
                ContentValues insertValues = new ContentValues();

                insertValues.put("ZAIRFIELDID",airport.getAirfieldID());
                insertValues.put("ZIATA",airport.getIata());
                insertValues.put("ZICAO",airport.getIcao());
                insertValues.put("ZLATITUDE",airport.getLatitude());
                insertValues.put("ZLONGITUDE",airport.getLongitude());
                insertValues.put("ZRUNWAYALTITUDE",airport.getRunwayAltitude());
                insertValues.put("ZRUNWAYLENGTH",airport.getRunwayLength());
                database.insert(AIRPORT_TABLE, null, insertValues);

            }

            // The second list supplies one localised row per airport and locale, keyed by airfield
            // id and locale code, matching the join used by the query methods.
            for(AirportModel airport : airportLocalisedData) {
                ContentValues localeValues = new ContentValues();
                localeValues.put("ZAIRFIELDID",airport.getAirfieldID());
                localeValues.put("ZLOCALE",airport.getLocaleCode());
                localeValues.put("ZAIRFIELDNAME",airport.getAirfieldName());
                localeValues.put("ZCITY",airport.getCity());
                localeValues.put("ZCOUNTRY",airport.getCountry());
                database.insert(AIRPORT_LOCALISED_NAMESTABLE, null, localeValues);
            }
            // The commit is reached only when no exception is thrown; exceptions are printed and
            // rethrown.
            database.setTransactionSuccessful();
            // Because success was marked just before, endTransaction commits the inserts; the
            // writable handle is then closed.
            database.endTransaction();
            database.close();

        } catch (Exception e) {
            e.printStackTrace();
            // Ending the transaction without the success mark rolls back every row inserted in
            // this call; the check skips it when the exception came after the transaction had
            // already ended.
            if (database.inTransaction())
                database.endTransaction();
            throw new SQLException("Error inserting airports", e);
        }

    }

    /**
     * Searches current-locale airports: IATA and ICAO must start with the key, while the name may
     * contain it anywhere. For key LH the patterns are LH% for both codes and %LH% for the name;
     * SQLite's LIKE ignores ASCII case, an empty key matches every row, and % or _ in the key act
     * as wildcards.
     */
    public static ArrayList<AirportModel> getAirportsWithKey(String searchKey){
        Log.d("search key", "here"+searchKey);
        ArrayList<AirportModel> airportsArray= new ArrayList<AirportModel>();
        String str = "SELECT  ZAIRPORT_LOCALISED_NAMES.ZLOCALE AS ZLOCALE, ZAIRPORT.ZAIRFIELDID AS ZAIRFIELDID, ZAIRPORT_LOCALISED_NAMES.ZAIRFIELDNAME AS ZAIRFIELDNAME, ZAIRPORT_LOCALISED_NAMES.ZCITY AS ZCITY, ZAIRPORT_LOCALISED_NAMES.ZCOUNTRY AS ZCOUNTRY, ZAIRPORT.ZIATA AS ZIATA, ZAIRPORT.ZICAO AS ZICAO, ZAIRPORT.ZLATITUDE AS ZLATITUDE, " +
                "ZAIRPORT.ZLONGITUDE AS ZLONGITUDE, ZAIRPORT.ZRUNWAYALTITUDE AS ZRUNWAYALTITUDE, ZAIRPORT.ZRUNWAYLENGTH AS ZRUNWAYLENGTH " +
                "FROM ZAIRPORT JOIN ZAIRPORT_LOCALISED_NAMES ON ZAIRPORT.ZAIRFIELDID=ZAIRPORT_LOCALISED_NAMES.ZAIRFIELDID WHERE ZAIRPORT_LOCALISED_NAMES.ZLOCALE=? AND ( ZAIRPORT.ZIATA LIKE ? OR ZAIRPORT.ZICAO LIKE ? OR ZAIRPORT_LOCALISED_NAMES.ZAIRFIELDNAME LIKE ?)";

        Cursor cursor=myDataBase.rawQuery(str,new String[]{getLocaleCode(),(searchKey+"%"),(searchKey+"%"),("%"+searchKey+"%")});
        Log.d("airport count",""+cursor.getCount());
        if (cursor.moveToFirst()) {
            do {
                AirportModel airport = new AirportModel();

                airport.setAirfieldID(cursor.getInt(cursor.getColumnIndex("ZAIRFIELDID")));
                airport.setAirfieldName(cursor.getString(cursor.getColumnIndex("ZAIRFIELDNAME")));
                airport.setCity(cursor.getString(cursor.getColumnIndex("ZCITY")));
                airport.setCountry(cursor.getString(cursor.getColumnIndex("ZCOUNTRY")));
                airport.setIata(cursor.getString(cursor.getColumnIndex("ZIATA")));
                airport.setIcao(cursor.getString(cursor.getColumnIndex("ZICAO")));
                airport.setLatitude(cursor.getFloat(cursor.getColumnIndex("ZLATITUDE")));
                airport.setLongitude(cursor.getFloat(cursor.getColumnIndex("ZLONGITUDE")));
                airport.setRunwayAltitude(cursor.getInt(cursor.getColumnIndex("ZRUNWAYALTITUDE")));
                airport.setRunwayLength(cursor.getInt(cursor.getColumnIndex("ZRUNWAYLENGTH")));
                airport.setLocaleCode(cursor.getInt(cursor.getColumnIndex("ZLOCALE")));
                airportsArray.add(airport);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return airportsArray;
    }

    /**
     * Returns the given airport unchanged when its locale already equals the current one, and null
     * when passed null; otherwise it looks up the same airfield id in the current locale and
     * returns a new model, or null when no localised row exists.
     */
    public static AirportModel getAiportInLocale(AirportModel airport) {
        if(airport != null){
            // The int locale is turned into text before comparing, so 0 becomes "0" and matches
            // when the language preference is en.
            if(String.valueOf(airport.getLocaleCode()).equals(getLocaleCode())){
                return airport;
            }
        }
        else {
            return airport;
        }
        AirportModel reqAirport=null;
        String query = "SELECT  ZAIRPORT_LOCALISED_NAMES.ZLOCALE AS ZLOCALE, ZAIRPORT.ZAIRFIELDID AS ZAIRFIELDID, ZAIRPORT_LOCALISED_NAMES.ZAIRFIELDNAME AS ZAIRFIELDNAME, ZAIRPORT_LOCALISED_NAMES.ZCITY AS ZCITY, ZAIRPORT_LOCALISED_NAMES.ZCOUNTRY AS ZCOUNTRY, ZAIRPORT.ZIATA AS ZIATA, ZAIRPORT.ZICAO AS ZICAO, ZAIRPORT.ZLATITUDE AS ZLATITUDE, " +
                "ZAIRPORT.ZLONGITUDE AS ZLONGITUDE, ZAIRPORT.ZRUNWAYALTITUDE AS ZRUNWAYALTITUDE, ZAIRPORT.ZRUNWAYLENGTH AS ZRUNWAYLENGTH " +
                "FROM ZAIRPORT JOIN ZAIRPORT_LOCALISED_NAMES ON ZAIRPORT.ZAIRFIELDID=ZAIRPORT_LOCALISED_NAMES.ZAIRFIELDID WHERE ZAIRPORT_LOCALISED_NAMES.ZLOCALE=? AND ZAIRPORT_LOCALISED_NAMES.ZAIRFIELDID=?";
        Cursor cursor = myDataBase.rawQuery(query,new String[]{getLocaleCode(),String.valueOf(airport.getAirfieldID())});

        // If several localised rows match, each overwrites reqAirport and the last one is
        // returned.
        if (cursor.moveToFirst()) {
            do {
                final AirportModel reqAirportNew = new AirportModel();
                reqAirportNew.setAirfieldID(cursor.getInt(cursor.getColumnIndex("ZAIRFIELDID")));
                reqAirportNew.setAirfieldName(cursor.getString(cursor.getColumnIndex("ZAIRFIELDNAME")));
                reqAirportNew.setCity(cursor.getString(cursor.getColumnIndex("ZCITY")));
                reqAirportNew.setCountry(cursor.getString(cursor.getColumnIndex("ZCOUNTRY")));
                reqAirportNew.setIata(cursor.getString(cursor.getColumnIndex("ZIATA")));
                reqAirportNew.setIcao(cursor.getString(cursor.getColumnIndex("ZICAO")));
                reqAirportNew.setLatitude(cursor.getFloat(cursor.getColumnIndex("ZLATITUDE")));
                reqAirportNew.setLongitude(cursor.getFloat(cursor.getColumnIndex("ZLONGITUDE")));
                reqAirportNew.setRunwayAltitude(cursor.getInt(cursor.getColumnIndex("ZRUNWAYALTITUDE")));
                reqAirportNew.setRunwayLength(cursor.getInt(cursor.getColumnIndex("ZRUNWAYLENGTH")));
                reqAirportNew.setLocaleCode(cursor.getInt(cursor.getColumnIndex("ZLOCALE")));
                reqAirport = reqAirportNew;
            } while (cursor.moveToNext());
        }
        cursor.close();
        return reqAirport;

    }

    /**
     * Maps the lang preference to the ZLOCALE code: fr gives "1", en gives "0", and any other or
     * missing value gives null. Every query in this class filters by this result, so the
     * preference must be set before querying.
     */
    public static String getLocaleCode(){
        String localeCode = null;
        SharedPreferences prefs = PrivateFlyApp.getAppPreferences("languages");
        if(prefs.getString("lang", "").equals("fr"))
            localeCode = "1";
        else if(prefs.getString("lang", "").equals("en"))
            localeCode = "0";
        return localeCode;
     }
}
