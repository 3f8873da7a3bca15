/*
 * Connects the game's native code to Google Play Games and Drive through one GoogleApiClient.
 * sendMessage wraps each request in a Message posted to aHandler, and handleMessage parses the
 * String payload for each HANDLER_* code, with results going back through the Native callbacks. A
 * show, save or load request that arrives while disconnected is recorded in showPopupWhenSignIn
 * and starts signIn. onConnected then calls doWhenSignIn, which posts that request again. The
 * client connects in onStart and disconnects in onStop and onDestroy, and sharing builds an
 * ACTION_SEND intent aimed at a matching app or a chooser.
 */
package biz.gallelor.basegameutils;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import biz.gallelor.game.Native;
import biz.gallelor.jeanssundaeria.parfait.kaimangames.normal.freefull.android.google.global.Main;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.Player;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class GamecenterActivity
    extends FragmentActivity
    implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener
  {

     public final static int HANDLER_SIGN = 0 ;
     public final static int HANDLER_SEND_LEADERBOARD = 1 ;
     public final static int HANDLER_SHOW_LEADERBOARD = 2 ;
     public final static int HANDLER_SEND_ACHIEVEMENT = 3 ;
     public final static int HANDLER_SHOW_ACHIEVEMENT = 4 ;
     public final static int HANDLER_SHARE = 5 ;
     public final static int HANDLER_SAVE_DATA = 6 ;
     public final static int HANDLER_CALL_DATA = 7 ;

     /**
      * Request codes that onActivityResult branches on: RC_SIGN_IN for the sign-in resolution,
      * RC_UNUSED for the leaderboard and achievement screens, and RC_SHARE for share intents.
      */
     private static final int RC_RESOLVE = 5000;
     private static final int RC_UNUSED = 5001;
     private static final int RC_SIGN_IN = 9001;
     private static final int RC_SHARE = 2005;

     GoogleApiClient mGoogleApiClient;
     /**
      * Only signIn sets tryConnection, so onConnectionFailed tries a resolution for a
      * user-requested connect and not for the automatic one in onStart. resolveConnectionFail
      * stays true while a resolution is pending, so a second failure is not resolved again.
      */
     boolean tryConnection = false;
     boolean resolveConnectionFail = false;

     String playerName = null;

     MessageHandler aHandler = new MessageHandler(this);

     /**
      * Pending request to replay after connecting: 0 none, 1 leaderboard, 2 achievements, 3 save,
      * 4 load. doWhenSignIn reads it and resets it to 0.
      */
     int showPopupWhenSignIn = 0;
     String leaderboardIdWhenSignIn;
     /**
      * Save buffer filled by sendMessage(int, byte[]) and read by the HANDLER_SAVE_DATA case,
      * because that message carries no payload of its own.
      */
     byte[] dataWhenSignIn;
     /**
      * Fixed name of the single snapshot that callData opens.
      */
     String snapshotName = "snapshotName";

     @Override
     public void onCreate(Bundle savedInstanceState)
        {
           super.onCreate(savedInstanceState);

           initGAC();
        }

     /**
      * Builds a client with the Games and Drive app-folder scopes. signIn calls it again when
      * onActivityResult has set the client to null.
      */
     private void initGAC()
        {
           mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(Games.API)
                .addScope(Games.SCOPE_GAMES)
                .addApi(Drive.API)
                .addScope(Drive.SCOPE_APPFOLDER)
                .build();
        }

     ////// Connection //////

     @Override
     public void onConnected(Bundle connectionHint)
        {
           // When no current player is returned, playerName is cleared so getPlayerName gives null
           // instead of an earlier player's name.
           Player p = Games.Players.getCurrentPlayer(mGoogleApiClient);
           if (p == null)
            {
             playerName = null;
            }
           else
            {
             playerName = p.getDisplayName();
            }

           // Runs before the native callback, so any pending request is posted again as soon as
           // the connection exists.
           doWhenSignIn();

           Native.nativeSigninCB(1);
        }

     @Override
     public void onConnectionSuspended(int cause)
        {
           mGoogleApiClient.connect();
        }


     @Override
     public void onConnectionFailed(ConnectionResult connectionResult)
        {
           // A resolution runs at most once per signIn. tryConnection is cleared here, and
           // resolveConnectionFail is cleared in onActivityResult, so later failures stay silent
           // until the next signIn.
           if (!resolveConnectionFail && tryConnection)
            {
             tryConnection = false;
             resolveConnectionFail = true;

             if (!ConnectionResolver.resolveConnectionFailure(this, mGoogleApiClient, connectionResult, RC_SIGN_IN, "다시 시도하니, 또 에러가 나네"))
              {
               // A false return from resolveConnectionFailure clears the flag at once, so the next
               // signIn can try a resolution again.
               resolveConnectionFail = false;
              }
            }
        }

     ///////// END Connection

     @Override
     protected void onActivityResult(int requestCode, int resultCode, Intent data)
        {
           super.onActivityResult(requestCode, resultCode, data);

           // Cancelling the sign-in screen reports 0 to native code. RESULT_OK reconnects, and
           // onConnected then reports 1.
           if (requestCode == RC_SIGN_IN)
            {
             tryConnection = false;
             resolveConnectionFail = false; // 여기 와서 초기화

             if (resultCode == RESULT_OK)
              {
               mGoogleApiClient.connect();
              }
             else
              {
               Native.nativeSigninCB(0);
              }
            }
           else if (requestCode == RC_UNUSED)
            {
           // 여기에 결과를 알려줄 수 있다.

             // 10001: the games UI asks for a reconnect
             if (resultCode == 10001)
              {
               // With the client null, isSignedIn returns false, so every handleMessage request
               // either goes through signIn, which rebuilds the client via initGAC, or is dropped.
               mGoogleApiClient = null;
              }
           }
           else if (requestCode == RC_SHARE)
            {
             // The share result is passed to native code as 1 for RESULT_OK and 0 for anything
             // else.
             if (resultCode == RESULT_OK)
              {
               Native.nativeFBPublishCB(1);
              }
             else
              {
               Native.nativeFBPublishCB(0);
              }
            }
        }

     @Override
     protected void onStart()
        {
           super.onStart();

           // After result 10001 the client stays dropped until the next signIn.
           if (mGoogleApiClient != null)
            {
             mGoogleApiClient.connect();
            }
        }

     @Override
     protected void onStop()
        {
           super.onStop();

           // isSignedIn also covers the client being null after result 10001.
           if (isSignedIn())
            {
             mGoogleApiClient.disconnect();
            }
        }

     @Override
     protected void onDestroy()
        {
           super.onDestroy();

           if (isSignedIn())
            {
             mGoogleApiClient.disconnect();
            }
        }

     ////////// Sign /////////

     public void signIn()
        {
           if (mGoogleApiClient == null)
            {
             initGAC();
            }

           // Marks the connection as user-requested, so onConnectionFailed may start a resolution.
           tryConnection = true;

           mGoogleApiClient.connect();
        }

     public void signOut()
        {
           tryConnection = false;

           // With the client dropped by result 10001 there is nothing to sign out of.
           if (mGoogleApiClient == null)
            {
             return;
            }

           Games.signOut(mGoogleApiClient);

           if (mGoogleApiClient.isConnected())
            {
             mGoogleApiClient.disconnect();
            }
        }

     private boolean isSignedIn()
        {
           return mGoogleApiClient != null && mGoogleApiClient.isConnected();
        }

     String getPlayerName()
        {
           return playerName;
        }

     ////////// END Sign /////////

     ///////////// Leaderboard ///////////

     public void showLeaderboards()
        {
           // RC_UNUSED sends the result of these screens to the result-10001 check in
           // onActivityResult.
           startActivityForResult(
              Games.Leaderboards.getAllLeaderboardsIntent(mGoogleApiClient)
              , RC_UNUSED);
        }

     public void showLeaderboards(String lbid)
        {
           startActivityForResult(
              Games.Leaderboards.getLeaderboardIntent(mGoogleApiClient, lbid)
              , RC_UNUSED);
        }

     /**
      * Has no connection check of its own; handleMessage calls isSignedIn before calling it.
      */
     public void sendLeaderboards(String lbid, int points)
        {
           Games.Leaderboards.submitScore(
              mGoogleApiClient,
              lbid,
              points);
        }

     //////////// END Leaderboard ///////

     //////////// Achievement ///////////

     public void showAchievements()
        {
           startActivityForResult(
              Games.Achievements.getAchievementsIntent(mGoogleApiClient)
              , RC_UNUSED);
        }

     void unlockAchievement(String achId)
        {
           Games.Achievements.unlock(mGoogleApiClient, achId);
        }

     void sendAchievement(String achId, int steps)
        {
           Games.Achievements.increment(mGoogleApiClient, achId, steps);
        }

     //////////// END Achievement ///////

     /////// Send Function ////////////

     public void sendMessage(int what, String obj)
        {
           // obj is copied into a new String; a null obj throws NullPointerException here.
           Message m = new Message();
           m.what = what;
           m.obj = new String(obj);
           aHandler.sendMessage(m);
        }

     public void sendMessage(int what, byte[] obj)
        {
           // The array travels outside the Message: it is copied into dataWhenSignIn and m.obj
           // stays null. A null array leaves the previous buffer in place.
           Message m = new Message();
           m.what = what;
           if (obj != null)
            {
             int length = obj.length;
             dataWhenSignIn = new byte[length];
             for (int i = 0; i < length; ++i)
              {
               dataWhenSignIn[i] = obj[i];
              }
            }
           aHandler.sendMessage(m);
        }
     /////////// END Send Function ///////////

     /////////// Handle Message ///////////
     public void handleMessage(Message msg)
        {
           // Payloads are parsed with Integer.parseInt and split, so a malformed string throws
           // NumberFormatException or ArrayIndexOutOfBoundsException here.
           switch (msg.what)
            {
           /*
            sign
           */
             case HANDLER_SIGN:
              {
               // "0" signs out. Any other integer signs in and clears showPopupWhenSignIn, so no
               // earlier pending request is replayed.
               if (Integer.parseInt((String) msg.obj) == 0)
                {
                 signOut();
                }
               else
                {
                 showPopupWhenSignIn = 0;
                 signIn();
                }
              }
              break;
           /*
            leaderboard
           */
             case HANDLER_SEND_LEADERBOARD:
              {
               if (isSignedIn())
                {
                 // The payload is "id/score"; for example, "lb1/500" gives submitScore for lb1
                 // with 500. While signed out the score is dropped, not queued.
                 String[] idAndScore = ((String) msg.obj).split("/");
                 sendLeaderboards(idAndScore[0], Integer.parseInt(idAndScore[1]));
                }
              }
              break;

             case HANDLER_SHOW_LEADERBOARD:
              {
               String lbid = (String) msg.obj;

               if (isSignedIn())
                {
                 // The literal "all" opens the list of every leaderboard; any other value is taken
                 // as one leaderboard ID.
                 if (lbid.equals("all"))
                  {
                   showLeaderboards();
                  }
                 else
                  {
                   showLeaderboards(lbid);
                  }
                }
               else
                {
                 // Queues the request and keeps the ID, so doWhenSignIn can post it again after
                 // onConnected.
                 showPopupWhenSignIn = 1;
                 leaderboardIdWhenSignIn = new String(lbid);
                 signIn();
                }
              }
              break;

           /*
            achievement
           */
             case HANDLER_SEND_ACHIEVEMENT:
              {
               if (isSignedIn())
                {
                 // The payload is "id/steps": "ach1/-1" unlocks ach1, while "ach1/3" increments it
                 // by 3. The request is dropped while signed out.
                 String[] idAndSteps = ((String) msg.obj).split("/");
                 int steps = Integer.parseInt(idAndSteps[1]);

                 if (steps == -1)
                  {
                   unlockAchievement(idAndSteps[0]);
                  }
                 else
                  {
                   sendAchievement(
                      idAndSteps[0],
                      steps);
                  }
                }
              }
              break;

             case HANDLER_SHOW_ACHIEVEMENT:
              {
               if (isSignedIn())
                {
                 showAchievements();
                }
               else
                {
                 showPopupWhenSignIn = 2;
                 signIn();
                }
              }
              break;
           /*
            share
           */
             case HANDLER_SHARE:
              {
               // The obj has the form "where@path@text", so no field may contain '@'. The limit -1
               // keeps an empty text as the third field.
               String[] shareFields = ((String) msg.obj).split("@", -1);
               share(shareFields[0], shareFields[1], shareFields[2])  ;
              }
              break;
           /*
            save and call Data
            */
             case HANDLER_SAVE_DATA:
              {
               if (isSignedIn())
                {
                 // Saves the buffer last set by sendMessage(int, byte[]), not msg.obj.
                 saveData(dataWhenSignIn);
                }
               else
                {
                 showPopupWhenSignIn = 3;
                 signIn();
                }
              }
              break;

             case HANDLER_CALL_DATA:
              {
               if (isSignedIn())
                {
                 callData();
                }
               else
                {
                 showPopupWhenSignIn = 4;
                 signIn();
                }
              }
              break;
            }
        }

     /////////// END Handle Message ///////////

     void doWhenSignIn()
        {
           // Called from onConnected. Each pending code becomes its message again, which
           // handleMessage now finds signed in.
           if (showPopupWhenSignIn != 0)
            {
             if (showPopupWhenSignIn == 1)
              {
               sendMessage(HANDLER_SHOW_LEADERBOARD, leaderboardIdWhenSignIn);
              }
             else if (showPopupWhenSignIn == 2)
              {
               sendMessage(HANDLER_SHOW_ACHIEVEMENT, "none");
              }
             else if (showPopupWhenSignIn == 3)
              {
               // Needs dataWhenSignIn to be non-null. The copy goes through sendMessage(int,
               // byte[]), which copies it back into dataWhenSignIn.
               int length = dataWhenSignIn.length;
               byte[] copy = new byte[length];
               for (int i = 0; i < length; ++i)
                {
                 copy[i] = dataWhenSignIn[i];
                }
               sendMessage(HANDLER_SAVE_DATA, copy);
              }
             else
              {
               // A load needs no save buffer, which may still be null.
               sendMessage(HANDLER_CALL_DATA, "load");
              }
            }

           // Reset on every connect, so a pending request is replayed at most once.
           showPopupWhenSignIn = 0;
        }



     /////////// Save Image //////////////

     void saveBitmapImage(Bitmap finalBitmap, String file_path)
        {
           try
            {
             File file = new File(file_path);
             OutputStream out = new FileOutputStream(file);
             try
              {
               // PNG is lossless, so the quality value 100 has no effect. The finally block closes
               // the stream even if compress throws.
               finalBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
               out.flush();
              }
             finally
              {
               out.close();
              }
            }
           catch (Exception e)
            {
             // Failures are only printed, so the caller gets no sign that the file was not
             // written.
             e.printStackTrace();
            }
        }

     void saveDataImage(int[] pixelsImage, int width, int height, int stride, String pathImage)
        {

           Bitmap copyBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
           // The pixel array needs at least (height-1)*stride + width entries; for example,
           // width=100, height=50, stride 100 needs 5000 ints.
           copyBitmap.setPixels(pixelsImage, 0, stride, 0, 0, width, height);

           // pathImage is relative to external storage; for example, "shot.png" is written at the
           // storage root.
           saveBitmapImage(copyBitmap, Environment.getExternalStorageDirectory() + "/" + pathImage);

           // The bitmap is recycled after the synchronous write, since nothing uses it afterwards.
           copyBitmap.recycle();
        }


     void share(String where, String pathImage, String msgText)
        {
           // The literal string "null" selects text-only sharing. When an image path is given,
           // msgText is not sent.
           if (pathImage.equals("null"))
            {
             shareWithMsg(where, msgText);
            }
           else
            {
             shareWithImg(where, Environment.getExternalStorageDirectory() + "/" + pathImage);
            }
        }

     void shareWithImg(
        String where
        , String path
     ) {

           try
            {
             Intent shareIntent = new Intent(Intent.ACTION_SEND);
             shareIntent.setType("image/png");

             // If no app handles image/png the list is empty and nothing is started, so this call
             // produces no RC_SHARE result.
             List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(shareIntent, 0);

             if (!resInfo.isEmpty())
              {
               shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
               shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));

               // Prefer the app whose package or activity name contains the target; else show a chooser
               boolean found = false;
               for (ResolveInfo info : resInfo)
                {
                 // where is compared against lowercased names, so it matches only when given in
                 // lowercase. The first matching entry in query order wins.
                 if (info.activityInfo.packageName.toLowerCase(Locale.ENGLISH).contains(where) ||
                    info.activityInfo.name.toLowerCase(Locale.ENGLISH).contains(where))
                  {
                   shareIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                   shareIntent.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
                   // Started through Main.main, so the RC_SHARE result goes to that activity's
                   // onActivityResult.
                   Main.main.startActivityForResult(shareIntent, RC_SHARE);
                   found = true;
                   break;
                  }
                }

               if (!found)
                {
                 Main.main.startActivityForResult(Intent.createChooser(shareIntent, "Select app to share"), RC_SHARE);
                }
              }
            }
           catch (Exception e)
            {
             // Errors are logged and swallowed, so native code gets no publish callback for this
             // attempt.
             Log.e("VM", "Exception while sending image on" + where + " " + e.getMessage());
            }
        }

     void shareWithMsg(
        String where
        , String msgOfShare
     ) {

           try
            {
             Intent shareIntent = new Intent(Intent.ACTION_SEND);
             shareIntent.setType("text/plain");

             // Same app selection as shareWithImg, but for text/plain, with the text in
             // EXTRA_TEXT.
             List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(shareIntent, 0);

             if (!resInfo.isEmpty())
              {
               shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
               shareIntent.putExtra(Intent.EXTRA_TEXT, msgOfShare);

               // Prefer the app whose package or activity name contains the target; else show a chooser
               boolean found = false;
               for (ResolveInfo info : resInfo)
                {
                 if (info.activityInfo.packageName.toLowerCase(Locale.ENGLISH).contains(where) ||
                    info.activityInfo.name.toLowerCase(Locale.ENGLISH).contains(where))
                  {
                   shareIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                   shareIntent.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
                   Main.main.startActivityForResult(shareIntent, RC_SHARE);
                   found = true;
                   break;
                  }
                }

               if (!found)
                {
                 Main.main.startActivityForResult(Intent.createChooser(shareIntent, "Select app to share"), RC_SHARE);
                }
              }
            }
           catch (Exception e)
            {
             Log.e("VM", "Exception while sending image on" + where + " " + e.getMessage());
            }
        }

     void callData()
        {
        // createIfNotFound is false, so no snapshot is created when none named snapshotName
        // exists. SnapshotCallback receives the open result.
        Games.Snapshots.open(mGoogleApiClient, snapshotName, false).setResultCallback(new SnapshotCallback(this));
        }

     void saveData(byte[] data)
        {
           // The write is handed to SaveDataTask together with this activity and the buffer.
           new SaveDataTask(this, data).execute();
        }

  }
