/*
 * Estimates how much storage the app can use and how many more images fit in it. setStorageVolume
 * caches the StorageManager and its volume list in static fields that every other method reads, so
 * it has to run first; only checkInternalLowDBUpdateStorage falls back to a resource path when
 * that list is null. The space queries use the second volume for OCRSettings.STORAGE_MMC when
 * Feature.INTERNAL_SD is set and two volumes exist, and the first volume otherwise. getRemainCount
 * divides the bytes left after a 10 MB reserve by a worst-case image size looked up in a static
 * table.
 */
package com.sec.android.app.bcocr;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.util.Log;

import com.sec.android.app.bcocr.util.ImageSavingUtils;

public class CheckMemory {
	protected static final String TAG = "CheckMemory";

	/**
	 * Both stay null until setStorageVolume runs.
	 */
	protected static StorageManager mStorageManager;
	protected static StorageVolume[] mStorageVolumes;

	public static final int NO_STORAGE_ERROR = -1;
	/**
	 * Returned by getAvailableStorage and getTotalStorage when stat-ing fails, and checked by
	 * getRemainCount before it divides.
	 */
	public static final int CANNOT_STAT_ERROR = -2;

	/*
	 * Entries of { resolution, quality, maximum image size in KB }
	 */
	private static int[][] mImageSizeList = {
			{ 32, 0, 2560 }, { 32, 1, 2080 }, { 32, 2, 1600 },

			{ 33, 0, 2560 }, { 33, 1, 2080 }, { 33, 2, 1600 },

			{ 30, 0, 2560 }, { 30, 1, 2080 }, { 30, 2, 1600 },

			{ 36, 0, 2560 }, { 36, 1, 2080 }, { 36, 2, 1600 },

			{ 0, 0, 2560 }, { 0, 1, 2080 }, { 0, 2, 1600 }, { 1, 0, 2080 },
			{ 1, 1, 1690 }, { 1, 2, 1300 }, { 2, 0, 2240 }, { 2, 1, 1820 },
			{ 2, 2, 1400 }, { 3, 0, 1824 }, { 3, 1, 1482 }, { 3, 2, 1140 },
			{ 25, 0, 1640 }, { 25, 1, 1340 }, { 25, 2, 1025 }, { 4, 0, 1600 },
			{ 4, 1, 1300 }, { 4, 2, 1000 }, { 5, 0, 1200 }, { 5, 1, 900 },
			{ 5, 2, 500 }, { 6, 0, 922 }, { 6, 1, 614 }, { 6, 2, 461 },
			{ 7, 0, 800 }, { 7, 1, 650 }, { 7, 2, 550 }, { 23, 0, 748 },
			{ 23, 1, 607 }, { 23, 2, 514 }, { 26, 0, 748 }, { 26, 1, 607 },
			{ 26, 2, 514 }, { 27, 0, 500 }, { 27, 1, 400 }, { 27, 2, 300 },

			{ 8, 0, 600 }, { 8, 1, 500 }, { 8, 2, 400 }, { 9, 0, 500 },
			{ 9, 1, 400 }, { 9, 2, 300 }, { 28, 0, 500 }, { 28, 1, 400 },
			{ 28, 2, 300 }, { 24, 0, 600 }, { 24, 1, 500 }, { 24, 2, 400 },
			{ 31, 0, 600 }, { 31, 1, 500 }, { 31, 2, 400 },

			{ 10, 0, 360 }, { 10, 1, 180 }, { 10, 2, 129 }, { 12, 0, 130 },
			{ 12, 1, 100 }, { 12, 2, 80 }, { 11, 0, 100 }, { 11, 1, 80 },
			{ 11, 2, 55 }, { 16, 0, 40 }, { 16, 1, 32 }, { 16, 2, 28 },
			{ 18, 0, 32 }, { 18, 1, 28 }, { 18, 2, 25 },

			{ 20, 0, 2080 * 1 }, { 20, 1, 1690 * 1 }, { 20, 2, 1300 },
			{ 21, 0, 1200 }, { 21, 1, 900 }, { 21, 2, 500 },

			{ 14, 0, 130 }, { 14, 1, 100 }, { 14, 2, 80 },

			{ 29, 0, 130 }, { 29, 1, 100 }, { 29, 2, 80 }

	};

	/**
	 * Each resolution has three rows, qualities 0, 1 and 2 in that order, so the 90-row table
	 * forms 30 groups. NUM_OF_RESOLUTIONS reads the table's length, so it must stay declared after
	 * the table, because static fields initialize in text order.
	 */
	private static int NUM_OF_QUALITIES = 3;
	private static int NUM_OF_RESOLUTIONS = (mImageSizeList.length / NUM_OF_QUALITIES);

	private static int RESOLUTION_INDEX = 0;
	private static int QUALITY_INDEX = 1;
	private static int SIZE_INDEX = 2;

	/**
	 * Subtracted by getAvailableStorage and getTotalStorage (10 * 1024 * 1024 = 10,485,760), so
	 * their results go negative when less than this is present.
	 */
	public static final long LOW_STORAGE_THRESHOLD = 1024 * 1024 * 10; // in Bytes

	/**
	 * Both overloads do the same work. With INTERNAL_SD set and fewer than two volumes, the method
	 * only logs, and the MMC lookups fall back to the first volume.
	 */
	public static void setStorageVolume(AbstractOCRActivity activityContext) {

		mStorageManager = (StorageManager) activityContext
				.getSystemService(Context.STORAGE_SERVICE);
		mStorageVolumes = mStorageManager.getVolumeList();
		ImageSavingUtils.createName(0);

		if (Feature.INTERNAL_SD) {
			if (mStorageVolumes != null && mStorageVolumes.length < 2) {
				Log.e(TAG, "ERROR: INTERNAL_SD is not available. mStorageVolumes.length = "
						+ mStorageVolumes.length);
			}
		}
	}

	public static void setStorageVolume(Context context) {

		mStorageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
		mStorageVolumes = mStorageManager.getVolumeList();
		ImageSavingUtils.createName(0);

		if (Feature.INTERNAL_SD) {
			if (mStorageVolumes != null && mStorageVolumes.length < 2) {
				Log.e(TAG, "ERROR: INTERNAL_SD is not available. mStorageVolumes.length = "
						+ mStorageVolumes.length);
			}
		}
	}

	/**
	 * Checks how many more pictures can be taken in the current resolution and
	 * compression settings.
	 * 
	 * @return -1 if the filesystem cannot be stat-ed
	 */
	public static int getRemainCount(int storage, int orientation, int compression) {

		// Stays -1 when stat-ing fails. getMaxSizeOfImage never returns zero, so the divisor is at
		// least 25 KB.
		long picturesLeft = -1;

		long rawStorage = getAvailableStorage(storage);
		if (rawStorage != CANNOT_STAT_ERROR)
			try {
				// Example: 104,857,600 usable bytes at resolution 32, quality 0 gives 104,857,600
				// / 2,621,440 = 40. A negative byte figure gives zero or a negative count.
				picturesLeft = (int) (rawStorage / getMaxSizeOfImage(orientation, compression));
			} catch (Exception ex) {
			}

		return (int) picturesLeft;
	}

	// Get the amount of available storage bytes in the filesystem
	public static long getAvailableStorage(int storage) {

		long bytesAvailable = 0;
		String storageDirectory = "";
		try {
			if (storage == OCRSettings.STORAGE_MMC) {
				if (Feature.INTERNAL_SD && mStorageVolumes.length >= 2)
					storageDirectory = mStorageVolumes[1].getPath();
				else
					storageDirectory = mStorageVolumes[0].getPath();
			} else {
				storageDirectory = mStorageVolumes[0].getPath();
			}
			StatFs stat = new StatFs(storageDirectory);
			// Both factors are widened to long before multiplying so large volumes do not overflow
			// int. Example: 1,000,000 free 4096-byte blocks give 4,096,000,000 bytes, which leaves
			// 4,085,514,240 after the reserve.
			bytesAvailable = (long) stat.getAvailableBlocks()
					* (long) stat.getBlockSize();

			bytesAvailable -= LOW_STORAGE_THRESHOLD;
		} catch (RuntimeException ex) {
			// A null or too-short volume list and a path StatFs rejects all end here, since each
			// raises a RuntimeException.
			Log.w(TAG,
					"cannot stat the filesystem then we don't know how many free bytes exist");
			return CANNOT_STAT_ERROR;
		}

		return bytesAvailable;
	}

	// Get the amount of total storage bytes in the filesystem
	public static long getTotalStorage(int storage) {

		// Uses the same volume choice and reserve as getAvailableStorage but counts every block
		// rather than the free ones, so the result is capacity minus 10 MB.
		long bytesAvailable = 0;
		String storageDirectory = "";
		try {
			if (storage == OCRSettings.STORAGE_MMC) {
				if (Feature.INTERNAL_SD && mStorageVolumes.length >= 2) {
					storageDirectory = mStorageVolumes[1].getPath();
				} else {
					storageDirectory = mStorageVolumes[0].getPath();
				}
			} else {
				storageDirectory = mStorageVolumes[0].getPath();
			}

			StatFs stat = new StatFs(storageDirectory);
			bytesAvailable = (long) stat.getBlockCount()
					* (long) stat.getBlockSize();

			bytesAvailable -= LOW_STORAGE_THRESHOLD;
		} catch (RuntimeException ex) {
			Log.w(TAG,
					"cannot stat the filesystem then we don't know how many free bytes exist");
			return CANNOT_STAT_ERROR;
		}

		return bytesAvailable;
	}

	/**
	 * Catches nothing, so it throws if setStorageVolume has not run. It is true only when the
	 * state string equals Environment.MEDIA_MOUNTED; a null state or a read-only mount gives
	 * false.
	 */
	public static boolean isStorageMounted() {
		boolean mount = false;
		if (Feature.INTERNAL_SD && mStorageVolumes.length >= 2) {
			if (mStorageManager.getVolumeState(mStorageVolumes[1]
					.getPath()) != null) {
				mount = mStorageManager.getVolumeState(mStorageVolumes[1]
						.getPath()).equals(Environment.MEDIA_MOUNTED);
			}
		} else {
			if (mStorageManager.getVolumeState(mStorageVolumes[0].getPath()) != null) {
				mount = mStorageManager
						.getVolumeState(mStorageVolumes[0].getPath())
						.equals(Environment.MEDIA_MOUNTED);
			}
		}
		return mount;
	}

	/**
	 * Returns the table's KB value times 1024; for example (5, 1) gives 900 * 1024 = 921,600. An
	 * unknown pair gives 1,048,576 instead.
	 */
	public static long getMaxSizeOfImage(int orientation, int compression) {

		long nMaxSize = 0;

		// The break leaves only the inner loop, so the scan continues through the later groups.
		// Each pair occurs in one row only, so the result is that row's size.
		for (int i = 0; i < NUM_OF_RESOLUTIONS; i++) {
			for (int j = 0; j < NUM_OF_QUALITIES; j++) {
				if (mImageSizeList[NUM_OF_QUALITIES * i + j][RESOLUTION_INDEX] == orientation
						&& mImageSizeList[NUM_OF_QUALITIES * i + j][QUALITY_INDEX] == compression) {
					nMaxSize = mImageSizeList[NUM_OF_QUALITIES * i + j][SIZE_INDEX];
					break;
				}
			}
		}

		if (nMaxSize == 0) {
			Log.v(TAG, "Resolution or Quality setting maybe wrong");
			return 1024 * 1024;
		}
		return nMaxSize * 1024;
	}

	public static String getExternalStoragePath() {

		return mStorageVolumes[0].getPath();
	}

	/**
	 * Takes the second volume whenever two exist, without checking Feature.INTERNAL_SD.
	 */
	public static String getExternalSDStoragePath() {
		if (mStorageVolumes.length >= 2) {
			return mStorageVolumes[1].getPath();
		} else {
			return mStorageVolumes[0].getPath();
		}
	}


    /**
     * True when at least limit_low_storage_db_update_size bytes are free; an equal amount counts
     * as enough. No 10 MB reserve is taken off here.
     */
    public static boolean checkInternalLowDBUpdateStorage(Context context) {
        boolean bRet = false;
        long limit_low_storage_db_size = context.getResources().getInteger(R.integer.limit_low_storage_db_update_size);

        try {
            String storageDirectory;
            // An empty volume list makes mStorageVolumes[0] throw ArrayIndexOutOfBoundsException,
            // which the catch turns into false.
            if (mStorageVolumes == null || mStorageVolumes[0] == null || mStorageVolumes[0].getPath() == null ){
                storageDirectory = context.getResources().getString(R.string.db_download_root);
            } else {
                storageDirectory = mStorageVolumes[0].getPath();
            }

            StatFs stat = new StatFs(storageDirectory);
            long remain = ((long) stat.getAvailableBlocks() * (long) stat.getBlockSize());

            if( remain < limit_low_storage_db_size ){
                Log.e(TAG, "checkInternalLowDBUpdateStorage() : Not enough memory. remain : " + remain );
            } else {
                bRet = true;
            }
        } catch(RuntimeException ex) {
            Log.e(TAG, "checkInternalLowDBUpdateStorage() : " + ex.toString() );
        }
        return bRet;
    }
}
