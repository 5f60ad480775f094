/*
 * Reads an ELCONF settings file and imports it into the stored preferences and scene storage.
 * parse checks for a six-byte ELCONF header. If the header is there, it reads records through the
 * three tryGetElConfNext... readers, which share mDataInputStream, mReadSize, mFileSize and the
 * inherited end-of-file flag. Each record is a four-byte id and a four-byte length, both most
 * significant byte first, followed by that many data bytes. A record with id 20 is parsed as JSON
 * scenes and other records are saved to their own per-id files; without the header, the whole file
 * is tried as the older JSON unit array.
 */
package com.pridavan.software;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileReader;
import java.io.OutputStream;
import java.util.ArrayList;

import org.apache.commons.io.IOUtils;

public class FileDocumentElConf extends FileDocument {

    public FileDocumentElConf(Context context) {
        super(context);
    }

    /**
     * Points this document at the private file for one imported item in the scenes folder: id0x,
     * then the hex of the id's four bytes most significant first, then .elconf. For id 20 those
     * bytes are 00 00 00 14.
     */
    public  FileDocumentElConf fromElConfId(int elConfId) {

        setFileType(

                new FileTypePrivate(mContext,
                    mContext.mFolderScenes + "id0x" + mContext.mUtil.byteArrayToHexString(mContext.mUtil.convertIntToByteArrayMSBFirst(elConfId)) + ".elconf"
                )

        );

        return this;
    }

    public  FileDocumentElConf fromLocalFile(File sourceLocalFile) {

        setFileType(new FileTypePrivate(mContext, sourceLocalFile));

        return this;
    }

    public  FileDocumentElConf fromLocalPath(String sourceFilePath) {

        setFileType(new FileTypePrivate(mContext, sourceFilePath));

        return this;
    }

    /**
     * Returns true only when a record with id 20 parsed, or, for a file without the header, when
     * the older format produced at least one unit. Other records alone leave it false.
     */
    public boolean parse() {

        boolean fileRead = false;

        try {

            // Kept for tryGetElConfNextItemSize, which checks each declared length against the
            // bytes still left.
            mFileSize = getFileSize();
            byte[] header = new byte[] { '\0', '\0', '\0', '\0', '\0', '\0' };

            mDataInputStream =  new DataInputStream(this.getInputStream());

            // A file shorter than six bytes throws here; the outer catch logs it and returns false
            // without trying the older format.
            mDataInputStream.readFully(header);

            if (mContext.mUtil.convertUtf8BytesToString(header).equals("ELCONF") ) {

                // Counts the header as consumed, so later length checks see the true remainder.
                mReadSize = header.length;

                // Discard previously imported items.
                for(int elConfId: mContext.mStoredPreferences.elConfIds) {

                    // These ids name the files written by an earlier import, so they are used here
                    // before the list is cleared below.
                    new FileDocumentElConf(mContext).fromElConfId(elConfId).discard();
                }

                // Clear the stored item ids.
                mContext.mStoredPreferences.elConfIds = new int[0];

                // The loop ends when a data read returns null: at end of stream, on a zero or
                // oversized length, or on a read failure.
                boolean cont = true;

                while(cont) {

                    long itemId = tryGetElConfNextItemId();
                    // Id, length and data are read in record order. Once end of stream is hit, the
                    // later readers skip their reads. Example: in a 100-byte file, mReadSize is 14
                    // after the header, id and length, so lengths up to 86 are accepted.
                    long itemSize = tryGetElConfNextItemSize();
                    byte[] bytes = tryGetElConfNextItemDataBytes(itemSize);

                    if (bytes == null) {

                        cont = false;

                    } else if (itemId == 20L) {

                        // If several id-20 records appear, the last one's result decides fileRead.
                        fileRead = parseVersion0x00000014(bytes);

                    } else if (itemId >= Integer.MIN_VALUE) {

                        OutputStream outputStream = null;

                        try {

                            // Each other record becomes its own file, and its id is then recorded
                            // so the next import can discard it.
                            FileDocumentElConf itemDocument = new FileDocumentElConf(mContext).fromElConfId((int) itemId);
                            outputStream = itemDocument.getOutputStream();

                            outputStream.write(bytes);

                            // Runs only after the write succeeded, so a failed write leaves the id
                            // unrecorded.
                            mContext.mStoredPreferences.elConfIds = mContext.mUtil.arrayAppendUnsignedOrdered(mContext.mStoredPreferences.elConfIds,  (int) itemId);

                        } catch (Throwable e) {

                            mContext.mLogger.printStackTrace(e);
                        }

                        // The catch above never rethrows, so this close runs whether or not the
                        // write failed.
                        IOUtils.closeQuietly(outputStream);

                    }
                }

                // One write saves both the id list and any scenes set by parseVersion0x00000014.
                mContext.mFileManager.writePreferencesFile(mContext.mStoredPreferences);

            } else if (parseVersion0x0000000A()) {

                // The older format is read straight from the file rather than from the header
                // stream, so the six bytes already consumed do not affect it.
                fileRead = true;

            } else {

                mContext.mLogger.printStackTrace("Not an ELCONF file");
            }

        } catch (Throwable t) {

            mContext.mLogger.printStackTrace(t);
        }

        try {

            // Closed in its own try, so a close failure is logged without changing the returned
            // result.
            if (mDataInputStream != null) {

                mDataInputStream.close();
            }

        } catch (Throwable t) {

            mContext.mLogger.printStackTrace(t);
        }

        return fileRead;
    }

    /**
     * Reads the file as a JSON array of ElConfUnit10 and converts each entry into an ElConfUnit in
     * a scene named after the file. It needs a real file: when getFile returns null, nothing is
     * read and false is returned.
     */
    public boolean parseVersion0x0000000A() {

        boolean fileRead = false;
        BufferedReader bufferedReader = null;

        try {

            if (mFileType.getFile() != null) {

                bufferedReader = new BufferedReader(new FileReader(mFileType.getFile()));

                // Convert JSON to Java object
                ElConfUnit10[] units = mContext.mGson.fromJson(bufferedReader, ElConfUnit10[].class);

                if (units != null) {

                    ArrayList<ElConfUnit>elConfUnit20List = new ArrayList<>();

                    for (ElConfUnit10 unit10 : units) {

                        // The older format stores no product id, so it is looked up from the
                        // Skyport id string and only its low byte is kept; 0x1234 becomes 0x34.
                        int productId = mContext.mUtil.tryFindUniqueProductIdFromSkyportId(unit10.mSkyportIdString);
                        ElConfUnit elConfUnit20 = new ElConfUnit();

                        elConfUnit20.skyport_id = unit10.mSkyportIdString;
                        elConfUnit20.product_id = (byte) (productId & 0xFF);
                        elConfUnit20.group = unit10.group;
                        elConfUnit20.friendly_name = unit10.friendly_name;
                        elConfUnit20.flash_power = unit10.flash_power;
                        elConfUnit20.head_on = unit10.head_on;
                        elConfUnit20.lamp_power_fstop = unit10.lamp_power_fstop;
                        elConfUnit20.lamp_mode = unit10.lamp_mode;
                        elConfUnit20.lamp_timer = unit10.lamp_timer;
                        elConfUnit20.lamp_power_percentage = unit10.lamp_power_percentage;
                        elConfUnit20.flash_mode_values = unit10.flash_mode_values;
                        elConfUnit20.photocell_mode = unit10.photocell_mode;
                        elConfUnit20.charge_mode = unit10.charge_mode;
                        elConfUnit20.audio_mode = unit10.audio_mode;
                        // The boolean standby flag becomes 1 for true and 0 for false.
                        elConfUnit20.standby_mode = (byte) (unit10.unit_standby ? 1 : 0);
                        elConfUnit20.auto_off = unit10.auto_off;

                        elConfUnit20List.add(elConfUnit20);
                    }

                    // An empty array creates or changes no scene and returns false.
                    if (elConfUnit20List.size() > 0) {

                        Scene newScene = new Scene(mContext, mFileType.getFile().getName());

                        // An existing scene with this name is reused: its description is cleared
                        // and its images are deleted before its units are replaced below.
                        if (newScene.exists()) {

                            newScene.mElConfScene.description = "";
                            newScene.deleteImages();

                        } else {

                            newScene.create();
                        }

                        newScene.mElConfScene.units = elConfUnit20List.toArray(new ElConfUnit[0]);
                        // Selects the imported scene and saves the preferences at once.
                        mContext.mStoredPreferences.lastUsedScene = newScene.getName();
                        mContext.mFileManager.writePreferencesFile(mContext.mStoredPreferences);

                        fileRead = true;
                    }
                }
            }

        } catch (Throwable t) {

            mContext.mLogger.printStackTrace(t);
        }

        IOUtils.closeQuietly(bufferedReader);

        return fileRead;
    }

    /**
     * Decodes the record as UTF-8 JSON into the scene list, stores it in preferences and selects
     * the first scene's name, or empty text when there are no scenes. Preferences are not written
     * here; parse writes them after its record loop. Any failure is logged and returns false.
     */
    public boolean parseVersion0x00000014(byte[] bytes) {

        boolean result = false;

        try {

            String jsonString = mContext.mUtil.convertUtf8BytesToString(bytes);
            ElConfVersion0x00000014 elConfVersion0x00000014 = mContext.mGson.fromJson(jsonString, ElConfVersion0x00000014.class);
            mContext.mStoredPreferences.elConfVersion0x00000014 = elConfVersion0x00000014;
            mContext.mStoredPreferences.lastUsedScene = elConfVersion0x00000014.scenes.length > 0 ? elConfVersion0x00000014.scenes[0].name : "";
            result = true;

        } catch (Throwable t) {

            mContext.mLogger.printStackTrace(t);
        }

        return result;
    }

    /**
     * Reads exactly size bytes and advances mReadSize. It returns null, which ends parse's loop,
     * when end of stream was already hit, when size is zero or less, or when the read fails. A
     * short read also sets the end-of-file flag.
     */
    public byte[] tryGetElConfNextItemDataBytes(long size) {

        byte[] bytes = null;

        try {

            if (!isEof() && size > 0) {

                byte[] dataBytes = new byte[(int)size];
                mDataInputStream.readFully(dataBytes);
                mReadSize += dataBytes.length;
                bytes = dataBytes;
            }

        } catch (EOFException ee) {

            mContext.mLogger.printStackTrace(ee);

            mIsEof = true;

        } catch (Throwable t) {

            mContext.mLogger.printStackTrace(t);
        }

        return bytes;
    }

    /**
     * Reads the next four-byte id, most significant byte first. At end of stream it sets the
     * end-of-file flag and returns 0 without logging, which is how a well-formed file ends.
     */
    public long tryGetElConfNextItemId() {

        long id = 0;

        try {

            if (!isEof()) {

                byte[] bytes = new byte[] { '\0', '\0', '\0', '\0' };

                mDataInputStream.readFully(bytes);

                mReadSize += bytes.length;

                id = mContext.mUtil.byteArrayToLongMSBFirst(bytes);
            }

        } catch (EOFException ee) {

            mIsEof = true;

        } catch (Throwable t) {

            mContext.mLogger.printStackTrace(t);
        }

        return id;
    }

    public long tryGetElConfNextItemSize() {

        long size = 0;

        try {

            if (!isEof()) {

                byte[] bytes = new byte[] { '\0', '\0', '\0', '\0' };

                mDataInputStream.readFully(bytes);

                mReadSize += bytes.length;

                long itemSize = mContext.mUtil.byteArrayToLongMSBFirst(bytes);

                // Example: in a 50-byte file with mReadSize at 14 after this read, a declared
                // length of 40 is rejected because only 36 bytes remain. size stays 0, so the data
                // read returns null and parsing stops.
                if (itemSize <= mFileSize - mReadSize) {

                    size = itemSize;

                } else {

                    mContext.mLogger.printStackTrace("Bad ELCONF item size.");
                }
            }

        } catch (EOFException ee) {

            mContext.mLogger.printStackTrace(ee);

            mIsEof = true;

        } catch (Throwable t) {

            mContext.mLogger.printStackTrace(t);
        }

        return size;
    }

    /**
     * Opened by parse and shared by the three readers, so those readers work only while parse
     * runs.
     */
    public DataInputStream mDataInputStream;
    /**
     * Bytes consumed so far, header included.
     */
    public long mReadSize = 0;
    public long mFileSize = 0;

}
