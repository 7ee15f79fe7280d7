/*
 * Main screen; it adds nothing, so BaseActivity's behaviour applies unchanged.
 */
package net.calrinor.videotogifpro.activities;

public class MainActivity extends BaseActivity {

}
