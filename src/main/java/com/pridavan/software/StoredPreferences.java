/*
 * Holds the settings written to the preferences file as public fields with defaults, among them
 * the last used bridge, channel and scene, message switches and window geometry.
 */
package com.pridavan.software;

public class StoredPreferences {
	public String lastUsedBridgeSkyportId = "";
	public String lastUsedBridgeConnection = "USB";
	public int lastUsedSkyportChannel = 1;
	public int lastUsedAutoRefreshMode = 0;
	public String lastUsedElConfFile = "scenes.elconf";
	public String lastUsedScene = "";
	/**
	 * Scene finds, appends and filters scenes by name in this object's scenes array.
	 */
	public ElConfVersion0x00000014 elConfVersion0x00000014 = new ElConfVersion0x00000014();
	/**
	 * Scene replaces this array with a copy one element shorter when a listed image id is deleted.
	 */
	public int[] elConfIds = new int[0];
	public int sortManually = 0;
	public int shareData = 0;
	public int bridgeAutoOff = 0;
	public String installId = "";
	public int needRefreshSharing = 0;
	public int showAgreementMessage = 1;
	public int showAutoRefreshOnMessage = 1;
	public int showAutoRefreshOffMessage = 1;
	public int showLoadSceneMessage = 1;
	public int showReplaceSceneMessage = 1;
	public int showDeleteSceneMessage = 1;
	public int showRemoveSceneImageMessage = 1;
	public int showFirmwareUpdateMessage = 1;
	public int showFindUnitsMessage = 1;
	public int showAccessTransmitterProMessage = 1;
	public int windowHeight = 0;
	public int windowWidth = 0;
	public int windowX = 0;
	public int windowY = 0;
}
