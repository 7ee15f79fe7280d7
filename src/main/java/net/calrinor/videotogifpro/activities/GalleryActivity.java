/*
 * Gallery screen whose whole behaviour is inherited from BaseGalleryActivity.
 */
package net.calrinor.videotogifpro.activities;

public class GalleryActivity extends BaseGalleryActivity {

}
