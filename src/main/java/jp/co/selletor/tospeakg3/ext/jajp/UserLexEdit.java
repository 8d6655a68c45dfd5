package jp.co.selletor.tospeakg3.ext.jajp;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.channels.ClosedChannelException;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.util.ArrayList;
import java.util.List;

public class UserLexEdit {
	/*
	 * Constant definitions
	 */

	// Result codes (public)
	public static final int ERROR			  =  -1;   //System error
	public static final int SUCCESS			  =   0;   //No error
	public static final int SAME_MIDASHI      =  -2;   //Same word already exists
	public static final int IDENT_MIDASHI	  =  -3;   //Only the yomi is different
	public static final int INVALID_MIDASHI	  =  -4;   //Invalid midashi error
	public static final int INVALID_YOMI	  =  -5;   //Invalid Yomi error
	public static final int ENTRYSUM 	      =  -6;   //Maximum number of entries exceeded
	public static final int NOENTRY			  =  -7;   //No entry
	public static final int FILEIO_ERROR	  =  -8;   //File operation error
	public static final int OUT_OF_MEMORY	  =  -9;	 //Out of memory
	public static final int MAXCOUNT                  = 30000;				/*    要登録最大数                  */
	
	private static final String LANG_CHARSET = "MS932";  //CHARSET for Japanese

	// Return values of native function
	private static final int TVSUDIC_SUCCESS	   =   0;    /* Normal completion                                         */
	private static final int TVSUDIC_INVVAL		   =  -1;    /* Error due to invalid pointer type argument                */
	private static final int TVSUDIC_INVINPUT	   =  -2;  /* Error due to invalid input value or case outside of specs */
	private static final int TVSUDIC_INVSIZE	   =  -3;  /* Error due to insufficient buffer size                     */
	private static final int TVSUDIC_SAMEMIDASHI   =  -4;  /* Same word already exists                                  */
	private static final int TVSUDIC_IDENTMIDASHI  =  -5;  /* Only the yomi is different                                */
	private static final int TVSUDIC_MEMORYSHORT   =  -6;  /* Memory shortage                                           */
	private static final int TVSUDIC_FAILED		   =  -7;  /* Entry deletion not possible                               */
	private static final int TVSUDIC_ENTRYSUM	   =  -8;  /* Upper limit reached                                       */
	private static final int TVSUDIC_NOENTRY	   =  -9;  /* No entry                                                  */


	private static final int TVSUDIC_MIDASHIMAX		= 63;		/* Maximum size of entry.  The null terminator is not counted.	*/
	                                                            /*                                  一単語の見出し文字数(を UNICODE 文字数にしたもの)は最高 63 文字までです。  */
	private static final int TVSUDIC_YOMIMAX		= 201;		/* Maximum size of yomi.  The null terminator is not counted.	*/
	                                                            /*                                  読みの文字数 (を UNICODE 文字数にしたもの) は最高 201 文字までです。  */
	private static final int TVSUDIC_NEWYOMIMAX	    = 285;		/* Maximum size when yomi is returned as newyomi                */

	private static final int INITIAL_BUFFER_SIZE = 512;
	public static final int TVS_MALLOC_ERROR		    =-10001;

	public  int count = 0;					// Entry count
	public  int size = 0;					// Actual Data size
	private int mUdicBufSize = 0;			// User lex buffer
	private byte [] mUdicBuf = null;		// User Dictionary Buffer

	private boolean mInitFlag = false;
	private String mDicFileName;
	private int    mEncodeType;
	private String mPassPhrase;
	private Context mContext = null;

	private FileLock mFileLock;				// File Lock object(exclusive control)
	private boolean mCommitted = false;		// Whether commit has already been performed
	private boolean mNewFileCreate = false;	// Whether target User Dic file exists in the target path or not

	// Load the native user lexicon library during class-loading
	static {
		System.loadLibrary("tospeakuserlex_jaJP");
	}

	// Constructor for file
	public UserLexEdit(
			Context     context,	// Application context
			String      file,		// Save destination
			boolean     flag,		// Whether old data should be initialized or not (true: delete old data, false: do not delete)
			int         type,       // Encryption type (0 to 4)
			String      pass)		// Pass phrase (null is treated as empty)
	throws IOException, OverlappingFileLockException, OutOfMemoryException{
		Log.d("ULEX", "----------------------- UserLexEdit()");

		if (file == null) {
			Log.e("ULEX", "filename == null");
			throw new IOException();
		}
		else {
			mDicFileName = file;
			if(mDicFileName.equals("")) {
				Log.e("ULEX", "mDicFileName.equals(\"\")");
				throw new IOException();
			}
		}

		if((type < 0)||(type > 4)){
			Log.e("ULEX", "(mEncodeType < 0) || (mEncodeType > 4)");
			throw new IOException();	
		}
		
		try{
			mEncodeType = type;
			mInitFlag   = flag;
			mPassPhrase = (pass == null) ? "" : pass;

			mContext = context;
			init();

		}catch(OutOfMemoryException e){
			Log.e("ULEX", "OutOfMemory");
			throw new OutOfMemoryException();
		}
	}

	/*
	 * @brief   Initialization process for file existence check, etc.
	 * @return  None CAUTION: Following exceptions occur in case of error.
	 * @throws  IOException(file manipulation error), OutOfMemoryException(memory shortage)
	 */
	private void init()  throws IOException, OutOfMemoryException{
		Log.d("ULEX", "----------------------- init()");

		try{
			//--------------------------------------------------------------------------------
			// Initialization of user lexicon buffer
			//--------------------------------------------------------------------------------
			File file = mContext.getFileStreamPath(mDicFileName);
			if((mInitFlag == false) && (file.exists() == true) && (file.length() > 0)){
				// Open File
				Log.d("ULEX", "Get Existing file " + mDicFileName);
				mUdicBufSize = (int)file.length() + 3000;
				mUdicBuf  = new byte[mUdicBufSize];
				try{
					FileChannel fc;
					RandomAccessFile fis;

					// Opened for reading and writing, since an exclusive lock needs a writable channel
					fis = new RandomAccessFile(file, "rw");
					fc  = fis.getChannel();

					// Lock settings for writing (try once and throw an exception in case of failure)
					mFileLock = fc.tryLock(0, Long.MAX_VALUE, false);
					if(mFileLock == null){
						Log.e("ULEX", "OverlappingFileLock");
						fis.close();
						throw new OverlappingFileLockException();
					}

					fc.read(ByteBuffer.wrap(mUdicBuf));
					size = (int)file.length();

				}catch(FileNotFoundException   e){Log.e("ULEX", "FileNotFound"       ); throw new IOException();}
				  catch(ClosedChannelException e){Log.e("ULEX", "ClosedChannel"      ); throw new IOException();}
				  catch(IOException            e){Log.e("ULEX", "IOException"        ); throw new IOException();}
				  catch(IllegalArgumentException e) {Log.e("ULEX", "IllegalArgument"    ); throw new IOException();}
				  catch(OverlappingFileLockException e) {Log.e("ULEX", "OverlappingFileLock"); throw new OverlappingFileLockException();}

			}else{
				// Initialize an empty user lexicon buffer
				mUdicBufSize = INITIAL_BUFFER_SIZE;
				mUdicBuf = new byte[mUdicBufSize];

				int initResult = nativeTvsUdicInit0(mUdicBuf, mUdicBufSize);
				if(initResult != TVSUDIC_SUCCESS){
					Log.e("ULEX", "nativeTvsUserLexInit() error:"+initResult);
					throw new IOException();
				}

				//--------------------------------------------------------------------------------
				// Image file for now
				//--------------------------------------------------------------------------------
				// Delete existing file
				try{
					FileChannel fc;
					FileOutputStream fos;

					mNewFileCreate = (file.exists() == true) ? false : true;

					fos = mContext.openFileOutput(mDicFileName, Context.MODE_PRIVATE);
					fc  = fos.getChannel();

					// Lock settings for writing (try once and throw an exception in case of failure)
					mFileLock = fc.tryLock(0, Long.MAX_VALUE, false);
					if(mFileLock == null){
						Log.e("ULEX", "OverlappingFileLock");
						fos.close();
						throw new OverlappingFileLockException();
					}
					// The stream stays open until commit, as closing its channel would drop the lock

				}catch(FileNotFoundException e){Log.e("ULEX", "FileNotFound"); throw new IOException();}
			}

			//--------------------------------------------------------------------------------
			// Get current number of entry
			//--------------------------------------------------------------------------------
			int ret;

			byte [] midashi = new byte[TVSUDIC_MIDASHIMAX+1];
			byte [] yomi    = new byte[TVSUDIC_YOMIMAX+1];
			byte [] newyomi = new byte[TVSUDIC_NEWYOMIMAX+1];
			int [] foundCount = new int[1]; foundCount[0] = 0;
			int [] newSize = new int[1]; newSize[0] = 0;
			int [] newCount = new int[1]; newCount[0] = 0;
			ret = nativeTvsUdicGetWord(mUdicBuf, mUdicBufSize, "", midashi, yomi,
					newyomi, 0, foundCount, newSize, newCount);

			// Process result value
			if((ret != TVSUDIC_SUCCESS) && (ret != TVSUDIC_NOENTRY)){
				throw new IOException();
			}
			size = newSize[0];
			count = newCount[0];

		} catch(OutOfMemoryError e) {
			Log.e("ULEX", "OutOfMemoryError");
			throw new OutOfMemoryException();
		}
	}

	/*
	 * @brief Add user words
	 * @param String midashi : Surface (display) string
	 * @param String yomi : Reading (pronunciation) string 
	 * @return int : Error code (0:success, -1:code other than SAME_MIDASHI, IDENT_MIDASHI, INVALID_MIDASHI, INVALID_YOMI, ENTRYSUM)
	 */
	public int add(String midashi, String yomi){
		Log.d("ULEX", "----------------------- add()");
		if(mCommitted == true) {
			return ERROR;
		}
		try{
			// Input error list 
			if((midashi == null) || (midashi.length() == 0)
			|| (yomi    == null) || (yomi.length() == 0)) {
				return ERROR;
			}

			// Entry Pattern and Sound pattern check
			int checkResult = checkWordFormat(midashi,yomi);
			if(checkResult == INVALID_MIDASHI){
				return INVALID_MIDASHI;
			}
			if(checkResult == INVALID_YOMI){
				return INVALID_YOMI;
			}

			// Number of entries already reached upper limit
			if(count >= MAXCOUNT) {
				return ENTRYSUM;
			}

			// Enlarge buffer forcibly so that it does not run out of buffer size of user pronunciation dictionary
			if(mUdicBufSize < (size + 300)){
				mUdicBufSize += 300000;
				byte [] tempBuf = new byte[mUdicBufSize];
				System.arraycopy(mUdicBuf, 0, tempBuf, 0, mUdicBuf.length);
				mUdicBuf = tempBuf;
			}

			int ret;

			int [] newSize = new int[1]; newSize[0] = 0;
			int [] newCount = new int[1]; newCount[0] = 0;
			ret = nativeTvsUdicPutWord(mUdicBuf, mUdicBufSize, midashi, yomi, newSize, newCount);

			if(ret == TVSUDIC_SAMEMIDASHI){
				return SAME_MIDASHI;
			}

			if(ret == TVSUDIC_INVINPUT){
				return INVALID_MIDASHI;
			}

			if(ret == TVSUDIC_ENTRYSUM){
				return ENTRYSUM;
			}

			if(ret == TVSUDIC_IDENTMIDASHI){
				return IDENT_MIDASHI;
			}

			if(ret != TVSUDIC_SUCCESS){
				return ERROR;
			}

			size = newSize[0];
			count = newCount[0];

		} catch(OutOfMemoryError e) {
			return OUT_OF_MEMORY;
		}

		return SUCCESS;
	}

	/*
	 *  @brief Delete user words
	 * @param String midashi : Surface (display)
	 * @return int : Error code (0:success, -1:code other than INVALID_MIDASHI, NOENTRY)
	 */
	public int del(String midashi){
		Log.d("ULEX", "----------------------- del()");
		if(mCommitted == true) {
			return ERROR;
		}
		try{
			if(midashi == null || midashi.length()==0) {
				return ERROR;
			}

			int ret;

			int checkResult = checkWordFormat(midashi,"");
			if(checkResult == INVALID_MIDASHI){
				return INVALID_MIDASHI;
			}

			int [] newSize = new int[1]; newSize[0] = 0;
			int [] newCount = new int[1]; newCount[0] = 0;
			ret = nativeTvsUdicDelWord(mUdicBuf, mUdicBufSize, midashi, newSize, newCount);

			if(ret == TVSUDIC_NOENTRY){
				return NOENTRY;
			}

			if(ret == TVSUDIC_INVINPUT){
				return INVALID_MIDASHI;
			}

			if(ret != TVSUDIC_SUCCESS){
				return ERROR;
			}

			size = newSize[0];
			count = newCount[0];

		} catch(OutOfMemoryError e) {
			return OUT_OF_MEMORY;
		}
		return SUCCESS;
	}

	// UserLex item class
	public class UserLexItem {
		public String midashi;
		public String yomi;

		public UserLexItem(String m, String y) {
			midashi = m;
			yomi    = y;
		}
	}

	private UserLexItem bytesToItem(byte[] midashi, byte[] yomi) {
		String retMidashi;
		String retYomi;
		try {
			retMidashi = new String(midashi, LANG_CHARSET);
			retMidashi = retMidashi.substring(0, retMidashi.indexOf("\u0000")); // Substring truncated by NUL

			retYomi = new String(yomi, LANG_CHARSET);
			retYomi = retYomi.substring(0, retYomi.indexOf("\u0000")); // Substring truncated by NUL

		} catch(UnsupportedEncodingException e) {
			return null;
		}
		return new UserLexItem(retMidashi, retYomi);
	}

	/**
	 * @brief Search user words (all)
	 * @param String midashi : Surface (display) string (only the matching entries are searched for; null can be specified to search for all)
	 * @param String yomi : Reading (pronunciation) string (not used)
	 * @return List<UserLexItem> : List of stored items (in case of 0 items, an empty list is returned; a search error causes null to be returned)
	 */
	public List<UserLexItem> find(String midashi, String yomi) throws OutOfMemoryException{
		Log.d("ULEX", "----------------------- find()");
		int ret;
		int i;
		if(mCommitted == true) {
			return null;
		}
		List<UserLexItem> result = new ArrayList<UserLexItem>();

		// Skip processing if count = 0
		if (count==0) {
			return result;
		}

		//--------------------------------------------------------------------------------
		// Entry Pattern check (searches for "" for now)
		//--------------------------------------------------------------------------------
		int checkResult;
		checkResult = checkWordFormat( (midashi == null) ? "" : midashi, "");
		if(checkResult == INVALID_MIDASHI){
			return null;
		}

		//--------------------------------------------------------------------------------
		// Do a search once to get the number of entries and size
		//--------------------------------------------------------------------------------
		byte [] Midashi = new byte[TVSUDIC_MIDASHIMAX+1];
		byte [] Yomi    = new byte[TVSUDIC_YOMIMAX+1];
		byte [] NewYomi = new byte[TVSUDIC_NEWYOMIMAX+1];
		int [] Count = new int[1]; Count[0] = 0;		// Entries having the same spelling (incl. itself)
		int [] NewSize = new int[1]; NewSize[0] = 0;	// Data size
		int [] NewCount = new int[1]; NewCount[0] = 0;	// Entries
		ret = nativeTvsUdicGetWord(mUdicBuf, mUdicBufSize, (midashi == null) ? "" : midashi,
				Midashi, Yomi, NewYomi, 0, Count, NewSize, NewCount);

		// SUCCESS or NOENTRY means processing can be continued
		if((ret != TVSUDIC_SUCCESS) && (ret != TVSUDIC_NOENTRY)){
			return null;
		}

		int NumEntry = Count[0];
		size = NewSize[0];
		count = NewCount[0];
		//--------------------------------------------------------------------------------
		// Do a search as many times as there are entries to get a list
		//--------------------------------------------------------------------------------
		for(i=0; i<NumEntry; i++){
			ret = nativeTvsUdicGetWord(mUdicBuf, mUdicBufSize, (midashi == null) ? "" : midashi, 
					Midashi, Yomi, NewYomi, i, Count, NewSize, NewCount);
			if(ret == TVSUDIC_NOENTRY){
				break;
			}
			if(ret != TVSUDIC_SUCCESS){
				return null;
			}

			UserLexItem item = bytesToItem(Midashi,NewYomi);
			// Skip items that could not be decoded
			if(item == null) {
				continue;
			}

			result.add(item);
		}

		return result;
	}

	/**
	 * @brief Get the index-th user word
	 * @param String midashi : Surface (display) string (only the matching entries are searched for; null can be specified to search for all)
	 * @param String yomi : Reading (pronunciation) string (not used)
	 * @param int index : What-th data
	 * @return List<UserLexItem> : List of stored items (in case of 0 items, an empty list is returned; a search error causes null to be returned)
	 */
	public List<UserLexItem> find(String midashi, String yomi, int index){
		Log.d("ULEX", "----------------------- find()");
		int ret;
		if(mCommitted == true) {
			return null;
		}
		List<UserLexItem> result = new ArrayList<UserLexItem>();

		// Skip processing if count = 0
		if (count==0) {
			return result;
		}

		//--------------------------------------------------------------------------------
		// Entry Pattern check (searches for "" for now)
		//--------------------------------------------------------------------------------
		int checkResult;
		checkResult = checkWordFormat( (midashi == null) ? "" : midashi, "");
		if(checkResult == INVALID_MIDASHI){
			return null;
		}

		//--------------------------------------------------------------------------------
		// Get the index-th entry
		//--------------------------------------------------------------------------------
		byte [] Midashi = new byte[TVSUDIC_MIDASHIMAX+1];
		byte [] Yomi    = new byte[TVSUDIC_YOMIMAX+1];
		byte [] NewYomi = new byte[TVSUDIC_NEWYOMIMAX+1];
		int [] Count = new int[1]; Count[0] = 0;		// Entries having the same spelling (incl. itself)
		int [] NewSize = new int[1]; NewSize[0] = 0;	// Data size
		int [] NewCount = new int[1]; NewCount[0] = 0;	// Entries
		ret = nativeTvsUdicGetWord(mUdicBuf, mUdicBufSize, (midashi == null) ? "" : midashi,
				Midashi, Yomi, NewYomi, index, Count, NewSize, NewCount);

		// Except SUCCESS, NOENTRY will result in an error
		if(ret == TVSUDIC_NOENTRY){
			return result;
		}
		if(ret != TVSUDIC_SUCCESS){
			return null;
		}
		if (index > Count[0]) {
			return null;
		}

		//--------------------------------------------------------------------------------
		// Create a list
		//--------------------------------------------------------------------------------
		size = NewSize[0];
		count = NewCount[0];
		UserLexItem item = bytesToItem(Midashi,NewYomi);
		// Add the item only if it could be decoded
		if(item != null) {
			result.add(item);
		}

		return result;
	}

	/**
	 * @brief Acquire the number of stored items
	 * @param String midashi : Surface (display) string (only the matching entries are searched for; null can be specified to search for all)
	 * @param String yomi : Reading (pronunciation) string (not used)
	 * @return long count : Number of stored items (in the case of error, returns 0)
	 */
	public long getFoundCount(String midashi, String yomi){
		Log.d("ULEX", "----------------------- getFoundCount()");
		int ret;
		if(mCommitted == true) {
			return 0;
		}
		// Skip processing if count = 0
		if (count == 0) {
			return 0;
		}

		//--------------------------------------------------------------------------------
		// Entry Pattern check (searches for "" for now)
		//--------------------------------------------------------------------------------
		int checkResult;
		checkResult = checkWordFormat((midashi == null) ? "" : midashi, "");
		if(checkResult == INVALID_MIDASHI){
			return 0;
		}

		//--------------------------------------------------------------------------------
		// Do a search once to get the number of entries
		//--------------------------------------------------------------------------------
		byte [] Midashi = new byte[TVSUDIC_MIDASHIMAX+1];
		byte [] Yomi    = new byte[TVSUDIC_YOMIMAX+1];
		byte [] NewYomi = new byte[TVSUDIC_NEWYOMIMAX+1];
		int [] Count = new int[1]; Count[0] = 0;		// Entries having the same spelling (incl. itself)
		int [] NewSize = new int[1]; NewSize[0] = 0;	// Data size
		int [] NewCount = new int[1]; NewCount[0] = 0;	// Entries
		ret = nativeTvsUdicGetWord(mUdicBuf, mUdicBufSize, (midashi == null) ? "" : midashi,
				Midashi, Yomi, NewYomi, 0, Count, NewSize, NewCount);

		if(ret == TVSUDIC_NOENTRY){
			return 0;
		}
		if(ret != TVSUDIC_SUCCESS){
			return 0;
		}

		int NumEntry = Count[0];
		size = NewSize[0];
		count = NewCount[0];
		return NumEntry;
	}

	/*
	 * @brief Write out user lexicon buffer to a file, or discard it
	 * @param boolean save : Whether writing out to a file should be performed or not (true if written, false if nullified: Info on anything new or modified information will not be stored).  
	 * @return int : return value (0:success, otherwise: an error occurred)
	 */
	public int commit(boolean save){
		Log.d("ULEX", "----------------------- commit()");

		if(save == true){
			//--------------------------------------------------------------------------------
			// Write out to a file
			//--------------------------------------------------------------------------------

			FileOutputStream fos = null;

			try{
				// Open a file for writing
				fos = mContext.openFileOutput(mDicFileName, Context.MODE_PRIVATE);

				// Write out user lexicon buffer to file
				fos.write(mUdicBuf, 0, size);
				fos.flush();

				mUdicBuf = null;

			}catch (FileNotFoundException e) {
				return FILEIO_ERROR;

			}catch (IOException e) {
				return FILEIO_ERROR;

			}finally{
				if(fos != null){
					try{ fos.close(); }catch(IOException e){return FILEIO_ERROR;}
				}
			}

			try {
				mFileLock.release();
				mFileLock.channel().close();
			} catch (IOException e) {
				return FILEIO_ERROR;
			}

			// Equal to commit lock
			mCommitted = true;

		} else {
			//--------------------------------------------------------------------------------
			// Discard the data up to now
			//--------------------------------------------------------------------------------
			try {
				mFileLock.release();
				mFileLock.channel().close();
				mUdicBuf = null;

				// For new files, delete them
				if(mNewFileCreate == true){
					mContext.deleteFile(mDicFileName);
				}

			} catch (IOException e) {
				return FILEIO_ERROR;
			}
		}

		return SUCCESS;	// Success
	}

	/*
	 * @brief Check the format of a midashi and a yomi by registering them into a scratch buffer
	 * @param String midashi : Surface(display) string(used to check only display strings)
	 * @param String yomi : Reading(pronunciation) string (a string to be set in the pronunciation field, used to check only the string set for pronunciation)
	 * @return int : Return value (0:success, -1:code other than INVALID_MIDASHI, INVALID_YOMI)
	 */
	private int checkWordFormat(String midashi, String yomi) {
		Log.d("ULEX", "----------------------- checkWordFormat()");
		int ret;

		byte [] userLexEditBuf = new byte[INITIAL_BUFFER_SIZE];		// User Dictionary Buffer
		int [] MSize = new int[1]; 					// Data size
		int [] Count = new int[1];					// Entry count

		// Check entry
		if((midashi != null)&&(midashi.length() > 0)){
			if(nativeTvsUdicInit0(userLexEditBuf, INITIAL_BUFFER_SIZE) != TVSUDIC_SUCCESS){
				return ERROR;
			}
			ret = nativeTvsUdicPutWord(userLexEditBuf, INITIAL_BUFFER_SIZE, midashi, "よみ" , MSize, Count);
			if(ret == TVSUDIC_INVINPUT){
				return INVALID_MIDASHI;
			}
		}
		// Check sound
		if((yomi != null)&&(yomi.length() > 0)){
			if(nativeTvsUdicInit0(userLexEditBuf, INITIAL_BUFFER_SIZE) != TVSUDIC_SUCCESS){
				return ERROR;
			}
			ret = nativeTvsUdicPutWord(userLexEditBuf, INITIAL_BUFFER_SIZE, "みだし", yomi, MSize, Count);
			if(ret == TVSUDIC_INVINPUT){
				return INVALID_YOMI;
			}                  
		}

		return SUCCESS;
	}

	/*
	 * @brief Initialize a user lexicon buffer.  
	 * @param byte[ ] udic : User lexicon buffer
	 * @param int size : User lexicon size
	 * @return int : Error code
	 */
	private native static int nativeTvsUdicInit0(byte[] udic, int size);

	/*
	 * @brief Delete words from a user lexicon buffer 
	 * @param byte[ ] udic : User lexicon buffer
	 * @param int s : User lexicon size
	 * @param String midashi : Display string
	 * @param int[ ] newSize : Size of updated user lexicon buffer
	 * @param int[ ] newCount : Number of updated entries
	 * @return int : Error code
	 */
	private native static int nativeTvsUdicDelWord(byte[] udic, int s, String midashi, int[] newsize, int[] newcount);

	/*
	 * @brief Get a word from user dictionary buffer
	 * @param byte[ ] udic : User lexicon buffer
	 * @param int s : User lexicon size
	 * @param String midashi : Display string
	 * @param byte[ ] midashiBuf : Display string return buffer 
	 * @param byte[ ] yomiBuf : yomi return buffer 
	 * @param byte[ ] newyomiBuf : newyomi return buffer 
	 * @param int n : Data query number (starting from 0)
	 * @param int[ ] foundCount : Number of corresponding entries
	 * @param int[ ] newSize : Size of updated user lexicon buffer
	 * @param int[ ] newCount : Number of updated entries
	 * @return int : Return value
	 */
	private native static int nativeTvsUdicGetWord(byte[] udic, int s, String midashi, byte[] midashiBuf, byte[] yomiBuf, byte[] newyomiBuf, int n,
			int[] foundCount, int[] newSize, int[] newCount);

	/*
	 * @brief Register a user word into user lexicon buffer
	 * @param byte[ ] udic : User lexicon buffer
	 * @param int s : User lexicon size
	 * @param String midashi : Display string
	 * @param String yomi : Pronunciation string
	 * @param int[ ] newSize : Size of updated user lexicon buffer
	 * @param int[ ] newCount : Number of updated entries
	 * @return int : Error code
	 */
	private native static int nativeTvsUdicPutWord(byte[] udic, int s, String midashi, String yomi, int[] newsize, int[] newcount);

	//--------------------------------------------------------------------------------
	// Various exception class definitions
	//--------------------------------------------------------------------------------
	public class OutOfMemoryException extends Exception {
		private static final long serialVersionUID = 1L;
	}
}
