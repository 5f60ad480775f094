package com.pridavan.software;

import java.util.ArrayList;

/**
 * Handle to a scene in the stored scenes array, matched by name. Changes stay in memory until
 * store() writes all preferences.
 */
public class Scene {
	protected Context mContext;
	protected String mName = null;
	public ElConfScene mElConfScene;
	
	public Scene(Context context) {
		// Set the application reference.
		mContext = context;
		// Set the working scene.
		mElConfScene = null;
		mName = null;
	}

	public Scene(Context context, String name) {
		// Set the application reference.
		mContext = context;
		// Set the working scene.
		mElConfScene = findElConfScene(name);
		mName = name;
	}

	/**
	 * mName stays null, so create() never adds a scene built this way.
	 */
	public Scene(Context context, ElConfScene elConfScene) {
		// Set the application reference.
		mContext = context;
		// Set the working scene.
		mElConfScene = elConfScene;
	}
	
	/**
	 * Assigns the array references, so both scenes share the same image and unit arrays. The
	 * neighbor must exist.
	 */
	protected void copyTo(Scene neighborScene) {
		// Copy the information
		neighborScene.mElConfScene.description = mElConfScene.description;
		neighborScene.mElConfScene.images = mElConfScene.images;
		neighborScene.mElConfScene.units = mElConfScene.units;
	}
	
	public void create() {
		// Create the scene if it does not exist yet and append it to the list of scenes.
		// At this time, it does not write to the elconf file.
		if (mElConfScene == null && mName != null) {
			// Appended only when no scene of this name was found at construction.
			mElConfScene = new ElConfScene();
			// Set the name in the scene.
			mElConfScene.name = mName;
			mContext.mStoredPreferences.elConfVersion0x00000014.scenes = mContext.mUtil.arrayAppend(mContext.mStoredPreferences.elConfVersion0x00000014.scenes, mElConfScene);
		}
	}

	/**
	 * Images go first, because deleteImage acts only while the scene still exists.
	 */
	public void delete() {
		// Remove the scene
		if (exists()) {
			// Delete the images.
			deleteImages();
			
			// Forget the scene.
			remove();
		}
	}

	public void deleteImage(int elConfImageId) {
		// Ensure the scene element exists.
		if (exists()) {
			// A failure to discard the file is logged. The image is still removed from both
			// arrays.
			try {
				// Remove the image file.
				new FileDocumentElConf(mContext).fromElConfId(elConfImageId).discard();
			} catch(Throwable t) {
				mContext.mLogger.printStackTrace(t);
			}
			
			// Reduce the arrays of images by one element.
			mElConfScene.images = findOtherImages(elConfImageId);
			// Reduce the arrays of image ids by one element.
			mContext.mStoredPreferences.elConfIds = findOtherElConfIds(elConfImageId);
		}
	}

	public void deleteImages() {
		// Ensure the scene element exists.
		if (exists()) {
			// Delete all images from the set.
			for (ElConfImage elConfImage : mElConfScene.images) {
				// deleteImage replaces mElConfScene.images, but the loop keeps the array read at
				// its start, so every image is visited.
				deleteImage(elConfImage.id);
			}
		}
	}

	public boolean exists() {
		// Returns true if this scene has a working scene element.
		return (mElConfScene != null) ? true : false;
	}

	/**
	 * Returns the first match, or null. Stored names must be non-null, because equals is called on
	 * them.
	 */
	protected ElConfScene findElConfScene(String name) {
		ElConfScene returnElConfScene = null;

		// Iterate over all scenes in the list of scenes.
		for (ElConfScene elConfScene : mContext.mStoredPreferences.elConfVersion0x00000014.scenes) {
			if (elConfScene.name.equals(name)) {
				// If the name in the element of the array equals the one searched for, return it.
				returnElConfScene = elConfScene;
				break;
			}
		}

		return returnElConfScene;
	}

	public Scene findNeighborScene() {
		// Find the scene before this one, or the one after it if this is the first.
		ElConfScene neighborElConfScene = null;
		// Scenes [A, B, C]: B yields A, and A yields B. A sole scene yields a Scene whose exists()
		// is false, never null.
		if (exists()) {
			// Set the working element.
			boolean thisSceneFound = false;
			for (ElConfScene elConfScene : mContext.mStoredPreferences.elConfVersion0x00000014.scenes) {
				if (elConfScene.name.equals(mElConfScene.name)) {
					// Mark that this scene was found.
					thisSceneFound = true;
				}
				else {
					// Set the neighbor element.
					neighborElConfScene = elConfScene;
				}
				if (thisSceneFound && (neighborElConfScene != null)) {
					// Stop once this scene was found and a neighbor is known.
					break;
				}
			}
		}

		return new Scene(mContext, neighborElConfScene);
	}
	
	/**
	 * Ids must be unique. The copy is sized for removing exactly one entry. An absent id returns
	 * the original array itself.
	 */
	protected int[] findOtherElConfIds(int find_elConfImageId) {
		// Create an array of image ids.
		int[] copyElConfIds;

		// Find if the image is in the array.
		if (mContext.mUtil.arrayContains(mContext.mStoredPreferences.elConfIds, find_elConfImageId)) {
			// Create an array of image ids, which is one element shorter.
			copyElConfIds = new int[mContext.mStoredPreferences.elConfIds.length - 1];
			// Create an index to know where to fill in the next element of image ids.
			int copyIndex = 0;
			// Copy all the image ids except this one.
			for (int elConfId : mContext.mStoredPreferences.elConfIds) {
				if (elConfId != find_elConfImageId) {
					// If the image id is not the one to ignore, copy it in the new array.
					copyElConfIds[copyIndex++] = elConfId;
				}
			}
		}
		else {
			// Return the original.
			copyElConfIds = mContext.mStoredPreferences.elConfIds;
		}

		return copyElConfIds;
	}

	/**
	 * Requires at least one image, since an empty array gives a negative size.
	 */
	protected ElConfImage[] findOtherImages(int find_elConfImageId) {
		// Create an array of images.
		ElConfImage[] copyElConfImages = new ElConfImage[mElConfScene.images.length - 1];

		// Find if the image is in the array.
		boolean contains = false;
		// Create an index to know where to fill in the next element of images.
		int copyIndex = 0;
		// If the id is absent, every image reaches the copy. The length guard stops writing at
		// length minus 1, and the partial copy is discarded.
		for (ElConfImage elConfImage : mElConfScene.images) {
			if (elConfImage.id == find_elConfImageId) {
				contains = true;
			}
			else {
				// If the image is not the one to remove, copy it. If there is an overflow, do not copy.
				if (copyIndex < copyElConfImages.length) {
					copyElConfImages[copyIndex++] = elConfImage;
				}
			}
		}
		// Return the current image collection, if there was no match to the query.
		return contains ? copyElConfImages : mElConfScene.images;
	}

	protected ElConfScene[] findOtherElConfScenes() {
		// Create a list of ElConf scenes.
		ArrayList<ElConfScene> elConfScenes = new ArrayList<ElConfScene>();

		// Fill the list with the other scenes, which are not the one to remove.
		for (ElConfScene elConfScene : mContext.mStoredPreferences.elConfVersion0x00000014.scenes) {
			// Drops every scene sharing this name, not only this object.
			if (!elConfScene.name.equals(mElConfScene.name)) {
				elConfScenes.add(elConfScene);
			}
		}

		// Return the ElConf scenes without the one to remove.
		return elConfScenes.toArray(new ElConfScene[0]);
	}

	public String getName() {
		// Returns the name, if the scene is found.
		return exists() ? mElConfScene.name : "";
	}

	public boolean is(Scene scene) {
		// Returns true, if the scene instance is in both instances exisiting
		// and if the name is equal comparing both instances.
		return (exists() && scene.exists() && mElConfScene.name.equals(scene.mElConfScene.name));
	}

	/**
	 * Renames when the name is unchanged or free. Otherwise this scene's description, images and
	 * units overwrite the existing one, and this scene is removed by its old name. Returns the
	 * surviving scene.
	 */
	public Scene moveTo(String destinationName) {
		// Move this scene to the destination name.
		// If another scene with that name exists, copy the contents into it and forget this scene.
		// Otherwise just rename this scene.
		Scene neighborScene = new Scene(mContext, destinationName);
		if (exists()) {
			if (getName().equals(destinationName) || !neighborScene.exists()) {
				// If there is no merge, change the name of this scene.
				mElConfScene.name = destinationName;
				neighborScene = this;
			}
			else {
				// Copy merge from this working instance.
				copyTo(neighborScene);
				// Forget the scene.
				remove();
			}
		}

		return neighborScene;
	}

	protected void remove() {
		// Create a new list. Only those which are different from this scene
		// are added to the new list.
		mContext.mStoredPreferences.elConfVersion0x00000014.scenes = findOtherElConfScenes();
	}	
	
	/**
	 * Writes the whole preferences object, including all scenes and image ids.
	 */
	public void store() {
		mContext.mFileManager.writePreferencesFile(mContext.mStoredPreferences);
	}
}
