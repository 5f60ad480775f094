package com.pridavan.software;

import java.net.URL;
import java.util.Arrays;

/**
 * Gathers firmware news and help for one device and builds its update list item.
 */
public class ComponentUpdatable {

    public Context mContext = null;

    PridavanDevice mPridavanDevice = null;

    LayoutViewUpdateListItem mLayoutViewUpdateListItem = null;
    public String mFirmwareVersionLatest = null;
    public int mNumberOfBoards = 0;

    public ComponentUpdatable(Context aContext, PridavanDevice aDevice) {
        mContext = aContext;
        mPridavanDevice = aDevice;

        // Retrieve information - Get images ready for display
        URL lImageUrl = mPridavanDevice.getImageUrl();
        // Retrieve information - Get latest version and number of devices to update -> JsonNewsFirmware
        JsonNewsFirmware lJsonNewsFirmware = mContext.mFileDocumentFirmwareNews.getFirmwareNews(mPridavanDevice.getProductName());
        // Retrieve information - Get number of devices to update
        mNumberOfBoards = lJsonNewsFirmware.firmwares.length; // The number of boards to update
        // mNumberOfBoards and the latest version both come from the same firmware news entry.
        mFirmwareVersionLatest = mContext.mUtil.getLatestFirmwareVersion(lJsonNewsFirmware);
        // Retrieve information - Find the update help matching this product
        for (JsonHelpFirmwareUpdate lHelpFirmwareUpdate : mContext.mFileDocumentFirmwareNews.mJsonFirmwareNews.help_firmware_update) {
            // The first help entry that lists this product name wins, and later matches are
            // ignored.
            if (Arrays.asList(lHelpFirmwareUpdate.product_names).contains(mPridavanDevice.getProductName())) {
                JsonHelpContents lContents = mContext.mFileDocumentFirmwareNews.getFirmwareHelpContents(lHelpFirmwareUpdate.help_content_id);
                mLayoutViewUpdateListItem = new LayoutViewUpdateListItem(mContext, mPridavanDevice, lHelpFirmwareUpdate, lJsonNewsFirmware, lContents, lImageUrl);
                break;
            }
        }
        // Without a matching help entry the item is built without help data. After construction,
        // getLayoutViewUpdate therefore never returns null.
        if (mLayoutViewUpdateListItem == null) {
            mLayoutViewUpdateListItem = new LayoutViewUpdateListItem(mContext, mPridavanDevice, null, lJsonNewsFirmware, null, lImageUrl);
        }
    }

    public LayoutViewUpdateListItem getLayoutViewUpdate() {
        return mLayoutViewUpdateListItem;
    }

}
