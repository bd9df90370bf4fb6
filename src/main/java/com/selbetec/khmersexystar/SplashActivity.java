/*
 * Shows a splash layout for about two seconds on a background thread, then opens either the
 * single-playlist screen or the multiple-playlist screen, chosen by a boolean string resource, and
 * finishes itself. For the single-playlist case it first stores the playlist id in
 * Constant.PLAYLIST_USERTITLE, which SinglePlaylistActivity reads to build its feed URL.
 */
package com.selbetec.khmersexystar;

import android.content.Intent;
import android.os.Bundle;

import com.actionbarsherlock.app.SherlockActivity;
import com.example.util.Constant;

public class SplashActivity extends SherlockActivity
{
	private boolean IsSingleChannel;
	
	@Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        this.getSupportActionBar().hide();

        // Boolean.parseBoolean yields true only for "true" in any letter case, so any other
        // resource text selects the multiple-playlist screen.
        IsSingleChannel = Boolean.parseBoolean(getResources().getString(R.string.is_display_singleplaylist));
        
        Thread splashThread = new Thread() 
        {
            @Override
            public void run() 
            {
                int waited = 0;
                try
                {
                    // Sleeps in 100 ms steps until 2000 ms have passed, which takes twenty
                    // iterations.
                    while( waited < 2000 )
                    {
                        sleep(100);
                        waited += 100;
                    }
                    
                    if (IsSingleChannel)
                    {
                        // Must be set before startActivity, since the next screen builds its
                        // request URL from it in onCreate.
                        Constant.PLAYLIST_USERTITLE = getString(R.string.playlistid);
                        Intent i = new Intent(getApplicationContext(), SinglePlaylistActivity.class);
                        startActivity(i);
                        SplashActivity.this.finish();  
                    }
                    else 
                    {
                        Intent i = new Intent(getApplicationContext(), MultiplePlalistActivity.class);
                        startActivity(i);
                        SplashActivity.this.finish(); 
					}

                }
                catch (InterruptedException e){
                	
                	// An interrupted wait still navigates, only earlier.
                	if (IsSingleChannel)
                    {
                    	Constant.PLAYLIST_USERTITLE = getString(R.string.playlistid);
                        Intent i = new Intent(getApplicationContext(), SinglePlaylistActivity.class);
                        startActivity(i);
                        SplashActivity.this.finish();  
                    }
                    else 
                    {
                        Intent i = new Intent(getApplicationContext(), MultiplePlalistActivity.class);
                        startActivity(i);
                        SplashActivity.this.finish(); 
					}
                }
                
                catch (Throwable t) {
                	
                	// Any other error also navigates before being rethrown, so the user still
                	// leaves the splash screen.
                	if (IsSingleChannel)
                    {
                    	Constant.PLAYLIST_USERTITLE = getString(R.string.playlistid);
                        Intent i = new Intent(getApplicationContext(), SinglePlaylistActivity.class);
                        startActivity(i);
                        SplashActivity.this.finish();  
                    }
                    else 
                    {
                        Intent i = new Intent(getApplicationContext(), MultiplePlalistActivity.class);
                        startActivity(i);
                        SplashActivity.this.finish(); 
					}
                    
                    throw t;

                }
            }
        };
        splashThread.start();
    }

}
