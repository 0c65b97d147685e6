/*
 * Keeps the app's local SQLite data: it creates a fixed set of mostly TEXT tables, drops and
 * rebuilds all of them when the schema version rises, and offers generic insert, update, delete
 * and query helpers that take the table name as an argument. Most helpers store their handle in
 * the shared db field, so each call replaces the handle an earlier one left there. Write helpers
 * close that handle when they finish. Query helpers return an open Cursor and leave the handle
 * open, and the caller must close the Cursor. Passwords are stored only as salted PBKDF2 hashes.
 */
package com.norvalia.HelperLib;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.Base64;

import com.norvalia.data.ApiConfig;
import com.norvalia.data.GroupInfo;
import com.norvalia.data.MemberInfo;
import com.norvalia.data.ServiceInfo;
import com.norvalia.data.StateInfo;
import com.reporting.crash.CrashReporter;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public class AppDatabaseHelper extends SQLiteOpenHelper {

	/**
	 * These names are public, static and not final, and the CREATE strings below read them once
	 * when the class initialises. Reassigning a name later changes the helpers and the DROP
	 * statements but not the schema that onCreate builds.
	 */
	public static String childUserInfoTable = "ChildUserInfo";
	public static String userInfoTable = "UserInfo";
	public static String groupListTable = "GroupListInfo";
	public static String themeInfoTable = "ThemeInfo";
	public static String patternListTable = "PatternListInfo";
	public static String operatorListTable = "OperatorList";
	public static String oldChatTable = "OldChat";
	public static String smsCenterTable = "SMSCenter";
	public static String paymentModeTable="PaymentMode";
	public static String stCityTable="ST_City";
    public static String proofDetailsTable="ProofDetails";
    public static String privateCityTable="Private_City";
    public static String asdBankTable="ASDBank";
    public static String tsdBankTable="TSDBank";
    public static String ekoBankTable="EKOBank";
    public static String otpStatusTable="OTPStatus";
    public static String stateInfoTable="StateInfo";
	public static String ntdBankTable="NTDBank";
	
	/**
	 * Password receives the salt:hash text from hashPassword, not the password itself.
	 */
	private static final String createUserTableSql = "CREATE TABLE IF NOT EXISTS "+userInfoTable+" (UserID TEXT,Password TEXT);";
	private static final String createChildUserTableSql = "CREATE TABLE IF NOT EXISTS "+childUserInfoTable+" (MemberId TEXT,MemberCode TEXT,MemberName TEXT,FirmName TEXT,MobileNumber TEXT,Commision TEXT,Balance TEXT,DMRBal TEXT);";
	private static final String createOperatorListTableSql = "CREATE TABLE IF NOT EXISTS "+operatorListTable+" (ServiceID TEXT,ServiceName TEXT,SMSCode TEXT,ServiceType TEXT,OperatorID TEXT,ServiceMode TEXT,PLANS_LINK TEXT,UBServices Integer);";
    private static final String createGroupListTableSql = "CREATE TABLE IF NOT EXISTS "+groupListTable+" (MobileNumber TEXT,GroupID TEXT,GroupName TEXT);";
    private static final String createPatternListTableSql = "CREATE TABLE IF NOT EXISTS "+patternListTable+" (MobileNumber TEXT,PatternID TEXT,PatternName TEXT);";
    private static final String createOldChatTableSql = "CREATE TABLE IF NOT EXISTS "+oldChatTable+" (MobileNumber TEXT,UserType TEXT,Message TEXT,MsgTime DATETIME);";
    private static final String createThemeTableSql = "CREATE TABLE IF NOT EXISTS "+themeInfoTable+" (Themename TEXT);";
	private static final String createStateTableSql = "CREATE TABLE IF NOT EXISTS "+stateInfoTable+" (MemberId TEXT,STATE_NAME TEXT);";
    private static final String createPaymentModeTableSql="CREATE TABLE IF NOT EXISTS "+paymentModeTable+" (ID Integer,PaymentMode TEXT   );";
    /**
     * Only ST_City, Private_City and ProofDetails have a primary key, so an existing CityID or ID
     * is rejected there. Every other table accepts duplicate rows.
     */
    private static final String createStCityTableSql="CREATE TABLE IF NOT EXISTS "+stCityTable+" (CityID Integer primary key,CityName TEXT,isFavourite Integer );";
    private static final String createPrivateCityTableSql="CREATE TABLE IF NOT EXISTS "+privateCityTable+" (CityID Integer primary key,CityName TEXT,isFavourite Integer );";
    private static final String createProofDetailsTableSql="CREATE TABLE IF NOT EXISTS "+proofDetailsTable+" (ID Integer primary key,ProofName TEXT );";
	private static final String createSmsCenterTableSql="CREATE TABLE IF NOT EXISTS "+smsCenterTable+"(CellNo TEXT);";
	private static final String createAsdBankTableSql="CREATE TABLE IF NOT EXISTS "+asdBankTable+" (BankID TEXT,BankName TEXT,IFSCStatus TEXT);";
    private static final String createTsdBankTableSql="CREATE TABLE IF NOT EXISTS "+tsdBankTable+" (BankID TEXT,BankName TEXT,IFSCStatus TEXT);";
    private static final String createEkoBankTableSql="CREATE TABLE IF NOT EXISTS "+ekoBankTable+" " +
			"(BankID TEXT,BankName TEXT,BankCode TEXT,MasterIFSC TEXT,IFSCStatus Integer,Channels Integer,Verifications Integer);";
	private static final String createOtpStatusTableSql="CREATE TABLE IF NOT EXISTS "+otpStatusTable+" (MobileNumber TEXT,OtpStatus TEXT);";
	private static final String createNtdBankTableSql="CREATE TABLE IF NOT EXISTS "+ntdBankTable+" (" +
			"BankID TEXT,BankName TEXT,IFSCStatus TEXT,ACC_VER Integer);";

    /**
     * The helpers below reassign this from getReadableDatabase or getWritableDatabase, so it only
     * reflects the most recent call. close() also closes whatever it holds.
     */
    private SQLiteDatabase db;

	public AppDatabaseHelper(Context context) {
		// Name and version come from ApiConfig, and raising the version is what makes the
		// framework call onUpgrade.
		super(context, ApiConfig.getDbName(), null, ApiConfig.getDbVersion());
	}

	/**
	 * Returns true when sqlite_master lists the name. Callers that then write fetch a writable
	 * handle again, because this method may have closed db and reopened it for reading.
	 */
	private boolean tableExists(String tableName)
	{
		if(db == null || !db.isOpen()) 
		{ 
			db = getReadableDatabase(); 
		}
		
		// Reopen as a read-only handle if the current one is writable
		if(!db.isReadOnly()) 
		{ 
			db.close(); 
			db = getReadableDatabase(); 
		} 
		
		// Index rows in sqlite_master carry their table's name in tbl_name too. DISTINCT keeps
		// that to one row per table, so any count above zero means the table exists.
		Cursor cursor = db.rawQuery("select DISTINCT tbl_name from sqlite_master where tbl_name = ?", new String[]{String.valueOf(tableName)});
		if(cursor != null)
		{
			if(cursor.getCount() > 0)
			{
				cursor.close();
				return true;
			}
			cursor.close();
		}
		return false;
	}
	
	/**
	 * The type is bound as a parameter, while the int mode goes into the SQL as a quoted literal.
	 * For example, mode 2 becomes ServiceMode = '2', which matches the text that insertServiceList
	 * stores in that column.
	 */
	public Cursor queryServiceByTypeAndMode(String tableName, String serviceType, int serviceMode) {

		db = getReadableDatabase();
		return db.rawQuery("select * from " + tableName + " where ServiceType = ? and ServiceMode = '" + serviceMode + "'", new String[]{String.valueOf(serviceType)});
	}

	/**
	 * The empty where clause updates every row of ThemeInfo, so the table is used as holding a
	 * single theme. If no row exists yet, nothing changes, so insertTheme has to run first.
	 */
	public void updateTheme(String theme) {

		try {
			db = getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("Themename", theme);
			db.update(themeInfoTable, values, "", null);
			db.close();
		} catch (Exception e) {
			db.close();
			e.printStackTrace();
		}
	}

	/**
	 * Builds a cutoff of now plus hours in local time, formats it like MsgTime, and deletes rows
	 * whose MsgTime sorts before it as text; that comparison works because the yyyy-MM-dd HH:mm:ss
	 * form orders like time. For example, with hours -24 and a message stamped at 10:00 yesterday,
	 * the message is kept at 09:00 today and deleted after 10:00.
	 */
	public void deleteMessagesOlderThan(String tableName, int hours) {
		
		if(tableExists(tableName))
		{
			db = getWritableDatabase();
			SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.getDefault());
			
			Calendar cutoff = Calendar.getInstance();
			cutoff.setTimeInMillis(System.currentTimeMillis());
			cutoff.add(Calendar.HOUR_OF_DAY, hours);
			
			db.execSQL("DELETE from "+tableName+" WHERE MsgTime < '" + f.format(cutoff.getTime()) + "'");
	 		db.close();
		}
	}

	/**
	 * Needs a table with ID and PaymentMode columns, such as PaymentMode. Each call adds a row, so
	 * repeated ids pile up.
	 */
	public void insertPaymentMode(String tableName, int id, String paymentMode){
		db = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("ID", id);
		values.put("PaymentMode", paymentMode);
		db.insert(tableName, null, values);

		db.close();
	}

	/**
	 * Each call adds a new row, so inserting the same user twice leaves two rows whose hashes
	 * differ because of their salts.
	 */
	public void insertUser(String userId, String password) {

		db = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("UserID", userId);
		values.put("Password", hashPassword(password));
		db.insert(userInfoTable, null, values);

		db.close();
	}

	/**
	 * The form a password is kept in: a random salt and its PBKDF2 hash, as "salt:hash" in Base64,
	 * so that the database file never holds the password itself.
	 */
	static String hashPassword(String password) {
		try {
			// A fresh 16-byte salt per call makes equal passwords hash differently. To check a
			// password, split the stored value at ':', decode the salt, and rerun PBKDF2 with
			// 10000 iterations and a 256-bit key.
			byte[] salt = new byte[16];
			new SecureRandom().nextBytes(salt);
			byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
					.generateSecret(new PBEKeySpec(password.toCharArray(), salt, 10000, 256)).getEncoded();
			// NO_WRAP keeps both Base64 parts free of line breaks, so the single ':' cleanly
			// separates them.
			return Base64.encodeToString(salt, Base64.NO_WRAP) + ":" + Base64.encodeToString(hash, Base64.NO_WRAP);
		} catch (GeneralSecurityException e) {
			// If the platform lacks the algorithm, the checked exception is rethrown unchecked,
			// and callers such as insertUser receive an IllegalStateException.
			throw new IllegalStateException(e);
		}
	}
	
	/**
	 * Sets only one column, so any other columns of the new row are NULL. This suits single-column
	 * tables such as SMSCenter.
	 */
	public void insertRow(String tableName, String colmnName, String rowValue) {

		db = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(colmnName, rowValue);
		db.insert(tableName, null, values);

		db.close();

	}

	/**
	 * msgTime is stored exactly as given. deleteMessagesOlderThan compares it as text against
	 * yyyy-MM-dd HH:mm:ss, so only values in that format are pruned as expected.
	 */
	public void insertOldChat(String tableName, String mobileNumber,
			String userType, String msg, String msgTime) {

		db = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("MobileNumber", mobileNumber);
		values.put("UserType", userType);
		values.put("Message", msg);
		values.put("MsgTime", msgTime);
		db.insert(tableName, null, values);

		db.close();

	}
	
	public void insertGroupList(String tableName, String mobileNumber,
			ArrayList<GroupInfo> groups) {

		db = getWritableDatabase();
		// The table name is concatenated into the SQL while the values are bound. One compiled
		// statement serves every row, and clearBindings resets it between rows.
		String sql = "INSERT INTO "+tableName+" ( MobileNumber,GroupID,GroupName) VALUES ( ?, ?, ?)";
		// The transaction begins before the try, so the endTransaction in finally always pairs
		// with it. An empty list commits nothing and simply closes.
		db.beginTransactionNonExclusive();
		try
		{
		SQLiteStatement stmt = db.compileStatement(sql);
		// bindString rejects null, so every group id and name must be non-null. All rows are
		// committed in one transaction; on a failure it is rolled back and the error reaches the caller.
		for (int i = 0; i < groups.size(); i++) {
			stmt.bindString(1, mobileNumber);
			stmt.bindString(2, groups.get(i).getGroupId());
			stmt.bindString(3, groups.get(i).getGroupName());
			stmt.execute();
			stmt.clearBindings();
		}
		db.setTransactionSuccessful();
		}
		finally
		{
		db.endTransaction();
		db.close();
		}

	}
	
	/**
	 * Unlike insertGroupList, errors here are caught and printed. setTransactionSuccessful is then
	 * skipped, so endTransaction rolls back the whole batch and the caller gets no sign of it. A
	 * null field from any MemberInfo makes bindString throw and causes that rollback.
	 */
	public void insertMemberList(String table, ArrayList<MemberInfo> arrList) {

		db = getWritableDatabase();
		String sql = "INSERT INTO "+table+" ( MemberId,MemberCode,MemberName,FirmName,MobileNumber,Commision,Balance,DMRBal ) VALUES ( ?, ?, ?, ?, ?, ?, ?, ?)";
		try
		{
		db.beginTransactionNonExclusive();
		SQLiteStatement stmt = db.compileStatement(sql);
		for (int i = 0; i < arrList.size(); i++) {
			stmt.bindString(1, arrList.get(i).getMemberId());
			stmt.bindString(2, arrList.get(i).getMemberCode());
			stmt.bindString(3, arrList.get(i).getMemberName());
			stmt.bindString(4, arrList.get(i).getFirmName());
			stmt.bindString(5, arrList.get(i).getMobileNumber());
			stmt.bindString(6, arrList.get(i).getCommission());
			stmt.bindString(7, arrList.get(i).getBalance());
			stmt.bindString(8, arrList.get(i).getDmrBalance());
			stmt.execute();
			stmt.clearBindings();
		}

		db.setTransactionSuccessful();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			db.endTransaction();
			db.close();
		}
	}

	/**
	 * Uses the same quoted-literal mode filter as queryServiceByTypeAndMode, without the type
	 * condition. The Cursor stays open for the caller.
	 */
	public Cursor queryByServiceMode(String tableName, int serviceMode) {

		db = getReadableDatabase();
		return db.rawQuery("select * from " + tableName + " where ServiceMode = '" + serviceMode + "'", null);
	}
	
	/**
	 * Returns null when the table does not exist, so callers must check the result before using
	 * it. The prefix match uses LIKE, which ignores ASCII case.
	 */
	public Cursor searchMembers(String term,String tableName)
	{
		Cursor cursor = null;
		if(tableExists(tableName))
		{
		db = getReadableDatabase();
		// Pick the search column from the first three characters of the term, or all of a shorter one
		String tempTerm = term.substring(0, Math.min(3, term.length()));
		if(tempTerm.matches("[0-9]{3}"))
		{
			// Three leading digits choose the mobile column. For example, '98765' searches
			// MobileNumber like '98765%'.
			cursor = db.rawQuery("select FirmName,MemberCode,MobileNumber,Balance from "+tableName+" where MobileNumber" +
					" like ?", new String[]{term+"%"});
		}
		else if(tempTerm.matches("^[a-zA-Z]{1,2}[0-9]{1,5}"))
		{
			// The regex must match the whole prefix: one or two letters followed by digits. For
			// example, 'AB1234' (prefix 'AB1') or 'A1' searches MemberCode.
			cursor = db.rawQuery("select FirmName,MemberCode,MobileNumber,Balance from "+tableName+" where MemberCode" +
					" like ?", new String[]{term+"%"});
		}
		else
		{
			// Everything else falls here. That includes short digit terms such as '12', and pure
			// letters such as 'Sha'. An empty term becomes like '%' and returns every row with a
			// FirmName.
			cursor = db.rawQuery("select FirmName,MemberCode,MobileNumber,Balance from "+tableName+" where FirmName" +
					" like ?", new String[]{term+"%"});
		}
		}
		return cursor;
	}
	
	/**
	 * The table and column names go into the SQL text, and only the value is bound. On an
	 * SQLiteException, such as an unknown table, it prints the error and returns null.
	 */
	public Cursor queryWhereEquals(String tableName, String colmnName, String rowValue) {

		Cursor cursor = null;
		try {
			db = getReadableDatabase();
			cursor = db.rawQuery("select * from " + tableName + " where "
					+ colmnName + " = ?", new String[]{String.valueOf(rowValue)});
		} catch (SQLiteException e) {

			e.printStackTrace();
		}
		return cursor;
	}

	/**
	 * Adds a row each time it is called. updateTheme later rewrites all of them together.
	 */
	public void insertTheme(String theme) {

		db = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("Themename", theme);
		db.insert(themeInfoTable, null, values);

		db.close();
	}
	
	/**
	 * With a non-empty colName, only rows where colName equals colValue change; an empty colName
	 * updates every row. A null colName throws on isEmpty, which the catch closes and reports
	 * through CrashReporter.
	 */
	public void updateRow(String tableName, String colName, String colValue, String colmnName, String rowValue) {
		try {
			db = getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put(colmnName, rowValue);

			if(!colName.isEmpty())
			{
			db.update(tableName, values, colName+" = ?", new String[]{String.valueOf(colValue)});
			}
			else
			{
				db.update(tableName, values, null, null);
			}
			db.close();

		} catch (Exception e) {
			db.close();
			e.printStackTrace();
			CrashReporter.logException(e);
		}

	}

	/**
	 * Takes GroupInfo items but reads their pattern id and name. Failures roll back the
	 * transaction and reach the caller, just as in insertGroupList.
	 */
	public void insertPatternList(String tableName, String mobileNumber, ArrayList<GroupInfo> patterns) {

		db = getWritableDatabase();
		String sql = "INSERT INTO "+tableName+" ( MobileNumber,PatternID,PatternName) VALUES ( ?, ?, ?)";
		db.beginTransactionNonExclusive();
		try
		{
		SQLiteStatement stmt = db.compileStatement(sql);
		for (int i = 0; i < patterns.size(); i++) {
			stmt.bindString(1, mobileNumber);
			stmt.bindString(2, patterns.get(i).getPatternId());
			stmt.bindString(3, patterns.get(i).getPatternName());
			stmt.execute();
			stmt.clearBindings();
		}
		db.setTransactionSuccessful();
		}
		finally
		{
		db.endTransaction();
		db.close();
		}

	}

	public void insertStateList(String tableName, ArrayList<StateInfo> arrList) {

		db = getWritableDatabase();
		String sql = "INSERT INTO "+tableName+" ( MemberId,STATE_NAME ) VALUES ( ?, ?)";
		try
		{
			db.beginTransactionNonExclusive();
			SQLiteStatement stmt = db.compileStatement(sql);
			for (int i = 0; i < arrList.size(); i++) {
				// Appending an empty string turns the id into text for the TEXT MemberId column.
				// As in insertMemberList, a failure rolls back the batch and is only printed.
				stmt.bindString(1, arrList.get(i).getId()+"");
				stmt.bindString(2, arrList.get(i).getStateName());
				stmt.execute();
				stmt.clearBindings();
			}

			db.setTransactionSuccessful();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			db.endTransaction();
			db.close();
		}
	}

	public Cursor queryServiceTypeIn(String tableName, String serviceType) {

		db = getReadableDatabase();
		// serviceType is placed inside IN ( ) exactly as given. The caller must supply the
		// complete list, with TEXT values quoted; for example, '1','2' selects two types.
		return db.rawQuery("select * from " + tableName + " where ServiceType IN (" + serviceType + ")", null);
	}

	/**
	 * Deletes every row but keeps the table. A missing table is skipped silently through
	 * tableExists.
	 */
	public void clearTable(String tableName) {

		if(tableExists(tableName))
		{
			db = getWritableDatabase();
			db.execSQL("DELETE FROM  " + tableName);
	  		db.close();
			
		}
	}
	
	/**
	 * Changes MobileNumber on every row that holds the old number, so one call re-keys all group
	 * or pattern rows for that number. When no row matches, nothing changes.
	 */
	public void updateMobileNumber(String tableName, String newMobileNumber, String oldMobileNumber) {

		try
		{
			db = getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("MobileNumber", newMobileNumber);
	
			db.update(tableName, values, "MobileNumber = ?", new String[]{String.valueOf(oldMobileNumber)});
			db.close();
		}
		catch(Exception e)
			{
			db.close();
	  		e.printStackTrace();
			CrashReporter.logException(e);
			}
	}

	public void insertServiceList(String tableName, ArrayList<ServiceInfo> arrList) {

		db = getWritableDatabase();
		String sql = "INSERT INTO "+tableName+" ( ServiceID,ServiceName,SMSCode,ServiceType,OperatorID,ServiceMode,PLANS_LINK,UBServices) VALUES ( ?, ?, ?, ?, ?, ?,?,?)";
		try
		{
		db.beginTransactionNonExclusive();
		SQLiteStatement stmt = db.compileStatement(sql);
		for (int i = 0; i < arrList.size(); i++) {
			stmt.bindString(1, arrList.get(i).getServiceId());
			stmt.bindString(2, arrList.get(i).getServiceName());
			stmt.bindString(3, arrList.get(i).getSmsCode());
			stmt.bindString(4, arrList.get(i).getServiceType());
			stmt.bindString(5, arrList.get(i).getOperatorId());
			// Service mode is stored as text, which matches the quoted literal that both mode
			// queries compare against.
			stmt.bindString(6, arrList.get(i).getServiceMode());
			stmt.bindString(7, arrList.get(i).getPlansLink());
			// The count is bound as text; for example, 1 becomes "1". SQLite stores it back as an
			// integer because the column is declared Integer.
			stmt.bindString(8, ""+arrList.get(i).getUbServices());
			stmt.execute();
			stmt.clearBindings();
		}

		db.setTransactionSuccessful();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			db.endTransaction();
			db.close();
		}

	}

	/**
	 * Closes the shared handle before the helper's own close. Both steps run under the instance
	 * lock because the method is synchronized.
	 */
	@Override
	public synchronized void close() {

		if (db != null)
			db.close();

		super.close();
	}

	/**
	 * Returns every row, or null when an SQLiteException is thrown, for example for a missing
	 * table. A non-null Cursor must be closed by the caller.
	 */
	public Cursor queryAll(String tableName) {
		Cursor cursor = null;
		try {
			db = getReadableDatabase();
			cursor = db.rawQuery("select * from " + tableName, null);

		} catch (SQLiteException e) {

			e.printStackTrace();
		}
		return cursor;
	}

	/**
	 * Creates the eighteen tables on a new database file. IF NOT EXISTS lets onUpgrade call this
	 * again after its drops.
	 */
	@Override
	public void onCreate(SQLiteDatabase _db) {

	_db.execSQL(createUserTableSql);
	_db.execSQL(createChildUserTableSql);
	_db.execSQL(createOperatorListTableSql);
	_db.execSQL(createGroupListTableSql);
	_db.execSQL(createPatternListTableSql);
	_db.execSQL(createOldChatTableSql);
	_db.execSQL(createThemeTableSql);
	_db.execSQL(createPaymentModeTableSql);
    _db.execSQL(createStCityTableSql);
    _db.execSQL(createPrivateCityTableSql);
    _db.execSQL(createProofDetailsTableSql);
	_db.execSQL(createSmsCenterTableSql);
	_db.execSQL(createEkoBankTableSql);
	_db.execSQL(createOtpStatusTableSql);
	_db.execSQL(createAsdBankTableSql);
	_db.execSQL(createTsdBankTableSql);
	_db.execSQL(createStateTableSql);
	_db.execSQL(createNtdBankTableSql);

	}


	/**
	 * When the version rises, every table is dropped, including stored users and chat history, and
	 * onCreate rebuilds them empty. No data survives an upgrade.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase _db, int oldVersion, int newVersion) {

		if (newVersion != oldVersion) {
		
			_db.execSQL("DROP TABLE IF EXISTS " + childUserInfoTable);
			_db.execSQL("DROP TABLE IF EXISTS " + groupListTable);
			_db.execSQL("DROP TABLE IF EXISTS " + themeInfoTable);
			_db.execSQL("DROP TABLE IF EXISTS " + patternListTable);
			_db.execSQL("DROP TABLE IF EXISTS " + operatorListTable);
			_db.execSQL("DROP TABLE IF EXISTS " + oldChatTable);
			_db.execSQL("DROP TABLE IF EXISTS " + smsCenterTable);
			_db.execSQL("DROP TABLE IF EXISTS " + userInfoTable);
			_db.execSQL("DROP TABLE IF EXISTS " + paymentModeTable);
            _db.execSQL("DROP TABLE IF EXISTS " + stCityTable);
            _db.execSQL("DROP TABLE IF EXISTS " + proofDetailsTable);
            _db.execSQL("DROP TABLE IF EXISTS " + privateCityTable);
            _db.execSQL("DROP TABLE IF EXISTS " + otpStatusTable);
            _db.execSQL("DROP TABLE IF EXISTS " + ekoBankTable);
            _db.execSQL("DROP TABLE IF EXISTS " + asdBankTable);
            _db.execSQL("DROP TABLE IF EXISTS " + tsdBankTable);
			_db.execSQL("DROP TABLE IF EXISTS " + stateInfoTable);
			_db.execSQL("DROP TABLE IF EXISTS " + ntdBankTable);

			onCreate(_db);
		}
	}

}
