/*
 * Hosts the main calculator screen. It applies stored display preferences and wires every button
 * and text cell in two table layouts to a shared static EventListener. It also builds the Persist,
 * History and Logic objects that the listener and display feed. State is split between instance
 * fields and static fields (context, labels, shift flag, digit limit) that other classes read, so
 * onCreate must run before those are used. Settings, clear-memory, clear-history and about actions
 * come from the options menu, which can also be opened by long-pressing equals. On pause, the
 * delete mode and history are saved through Persist.
 */
package com.lannelix.scientificcalc;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.nadinestudio.scientificcalculator.R;

public class ScientificActivity extends Activity implements Logic.Listener {
    
    /**
     * Codes passed to clear_dialog to choose what its OK button clears; HISTORY_CLEAN also serves
     * as the request code for the settings screen in onOptionsItemSelected and onActivityResult.
     */
    private static final int HISTORY_CLEAN = 1,MEMORY_CLEAN =2 ;				//conditions for listener
    /**
     * Set from the "SETTINGS" preferences by checkPremium; being static, it keeps its value across
     * activity instances in the same process.
     */
    private static boolean ISPREMIUM = false;							//Check if user has bought premium; add-free
    /**
     * When false, the premium label is hidden and the subtract long-press never opens the Premium
     * screen.
     */
    private static boolean APP_PURCHASE_REQUIRED = true;				//APP_PURCHASE = true, When Billing is required

    static SharedPreferences.Editor shared_editor;						//Related To Shared Preference
    /**
     * One static instance is shared by every button; it receives this activity's Logic as its
     * handler in onCreate.
     */
    static EventListener mListener = new EventListener();				//Listener for buttons
    /**
     * Mirrors the "key_shift" preference (default true) and is refreshed each time
     * applySelectedDisplaySettings runs.
     */
    public static boolean shiftSelected = true;							//check if shift button is 2nd Function
    /**
     * 60% of screen height and 80% of screen width in pixels, computed in onCreate.
     */
    static int inDispheight, inDispwidth;								//Miscellaneous
    /**
     * Defaults to 13; replaced from the "max_digits" preference here and in UserSettingActivity.
     */
    public static int maxDigits = 13;									//maxDigits for numbers
    public static TextView txtvFSE, txtvDeg, txtvShift, txtvHyp;		//Textview for Function, Hyper
    public static Button btnDeg;	
	/**
	 * Set to this activity in onCreate; the dialogs and toasts use it, so they depend on onCreate
	 * having run first.
	 */
	static Context ctx;													//App context
	SharedPreferences sharedPref;
	CalculatorDisplay mDisplay;
	private Persist mPersist;
	private History mHistory;
	private Logic mLogic;
	private String myString = "";	
	static InputMethodManager imm; 										// Manages Keyboard
    DisplayMetrics metrics; 
    
    public static int getMaxDigits() {
        return maxDigits;
    }

    public static void setMaxDigits(int maxDigits) {
        ScientificActivity.maxDigits = maxDigits;
    }   

 // Check for Premium User
    private void checkPremium() {
    	// Reads a private file named "SETTINGS", separate from the default preferences that hold
    	// the display options.
    	SharedPreferences mSharedPref = this.getSharedPreferences("SETTINGS", Context.MODE_PRIVATE);
		// A missing key counts as not premium.
		if (mSharedPref.getBoolean("ISPREMIUM", false) == false) {
			ISPREMIUM = false;                              				// User is not premium
		} else {
			ISPREMIUM = true;                                				// User has bought premium feature
		}		
	}
          
    private void clearHist() {    	  
		History.clearHist();											// removes every entry of history 
		Toast.makeText(ctx, "History Deleted", Toast.LENGTH_SHORT).show(); // Little message       
	}
    // Delete memory data
    private void clearMem() {	    	
		EventListener.clearMem();										// Memory data is cleared        
		Toast.makeText(ctx, "Memory Deleted", Toast.LENGTH_SHORT).show();
	}
    
    
    /**
     * The body is empty, so calls to log produce no output.
     */
    static void log(String message) {
    }

    /**
     * Reads the default shared preferences; runs on create and again when the settings screen
     * returns.
     */
    private void applySelectedDisplaySettings() {    
    	SharedPreferences mSharedPref = PreferenceManager.getDefaultSharedPreferences(this);
    	// "prefScreen" on keeps the screen awake; off clears the flag so an earlier setting does
    	// not persist.
    	if(mSharedPref.getBoolean("prefScreen", false)) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		else{
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		// "prefNoti" on shows the status bar by leaving fullscreen; off (the default) makes the
		// window fullscreen.
		if(mSharedPref.getBoolean("prefNoti", false)){
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		else{
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}	
		if(mSharedPref.getBoolean("key_shift", true)){
			shiftSelected = true;
		}
		else{
			shiftSelected = false;
		} 
		// The preference is stored as a string, so it is parsed here; a non-numeric value would
		// throw NumberFormatException.
		maxDigits = Integer.parseInt(mSharedPref.getString("max_digits", "13"));
    }

 // about option in menu dialog    
    private void about_dialog(){
    	final Dialog about_dialog;						//Dialog Object
    	about_dialog = new Dialog(ctx);					//in ctx context
    	about_dialog.setContentView(R.layout.about_dialog); //dialog layout
    	// The transparent window background lets only the layout's own shape show.
    	about_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); //transparent dialog background

        Button bok;
        bok = (Button) about_dialog.findViewById(R.id.bok);  // our ok button 
    	   	
        //when ok button is clicked, dismiss the dialog
    	bok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				about_dialog.dismiss();				
			}
		});
    	
    	//Show the Dialog
    	about_dialog.show();  	
    }
    
    // For clearing purpose, it a custom general tailored code
    private void clear_dialog(String heading, String content,final int value){
    	// Builds a confirm dialog whose OK action depends on value: MEMORY_CLEAN clears memory,
    	// HISTORY_CLEAN clears history, and any other code only shows a toast.
    	final Dialog dialog = new Dialog(ctx);
    	dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(R.layout.dialog);
		TextView tvheading, tvcontent;
		Button bok, bcancel;
		tvheading = (TextView) dialog.findViewById(R.id.tvheading);
		tvcontent = (TextView) dialog.findViewById(R.id.tvcontent);
		bok = (Button) dialog.findViewById(R.id.bok);
		bcancel = (Button) dialog.findViewById(R.id.bcancel);
		tvheading.setText(heading);
		tvcontent.setText(content);
				
	//OK Button Click
	bok.setOnClickListener(new View.OnClickListener() {				
		public void onClick(View v) {
			// value is final so the anonymous listener can capture it.
			if(value == MEMORY_CLEAN){
			   clearMem();    // Memory Clear
			   dialog.dismiss(); 
			  }
			else if(value == HISTORY_CLEAN){
			   clearHist();  // Clear History
			   dialog.dismiss();
			  }
			else
			   Toast.makeText(ctx, "feature not set yet", Toast.LENGTH_SHORT).show();	// placeholder for future			
			dialog.dismiss();
		  }
		});
	//Cancel button
	bcancel.setOnClickListener(new View.OnClickListener() {					
		public void onClick(View v) {
				dialog.dismiss();			
		}
	});
	
	dialog.show();  
    	
    }

    Button btnAc, btnDel, btnRaise, btnRoot, btn1, btn2, btn3, btn4, btn5,
	btn6, btn7, btn8, btn9, btn0, btnPerc, btnPow;  // Initializing buttons
	TextView txtvCos, txtvSin, txtvTan, txtvLn, txtvRoot, txtvRaise,
	txtvPerc, txtvPow, txtvLog;
	CalculatorEditText txtInput;
	CalculatorEditText txtOutput;
    
	 // Finds the views and sets the labels of the function buttons
    public void initialize() {
         
    //Buttons
    	btnRaise = (Button) findViewById(R.id.buttonRaise);
    	
		btnRoot = (Button) findViewById(R.id.buttonRoot);
		
		btnPerc = (Button) findViewById(R.id.buttonPerc);
		
		btnPow = (Button) findViewById(R.id.buttonPow);
		
		btnDeg = (Button) findViewById(R.id.buttonDeg);		
		
		// Html.fromHtml renders the italic and superscript markup so the labels read as exponent
		// notation.
		btnRaise.setText(Html.fromHtml("<i>Y</i><sup><i>x</i></sup>"));
		btnRoot.setText(Html.fromHtml("&radic"));
		btnPow.setText(Html.fromHtml("</i>x</i><sup><small>2</small></sup>"));
		
    //USER INPUT(txtInput)  /
		txtInput = (CalculatorEditText) findViewById(R.id.txtInput);	
    //OUTPUT AREA Display(txtOutput)   /
    
        txtOutput = (CalculatorEditText) findViewById(R.id.txtOutput);
        
   //Text Views
        txtvDeg = (TextView) findViewById(R.id.textViewDRG);
		txtvShift = (TextView) findViewById(R.id.textViewShift);
		txtvFSE = (TextView) findViewById(R.id.textViewFSE);
		txtvHyp = (TextView) findViewById(R.id.textViewNumHyp);
		
		txtvRoot = (TextView) findViewById(R.id.txtvRoot);
		txtvPerc = (TextView) findViewById(R.id.txtvBy);
		txtvPow = (TextView) findViewById(R.id.txtvPow);
		txtvLn = (TextView) findViewById(R.id.txtvLnIn);
		txtvLog = (TextView) findViewById(R.id.txtvLogIn);
		txtvSin = (TextView) findViewById(R.id.txtvSinin);
		txtvCos = (TextView) findViewById(R.id.txtvCosin);
		txtvTan = (TextView) findViewById(R.id.txtvTanIn);
	
		// Secondary-function captions shown beside the buttons: cube root, reciprocal, cube, e to
		// the x and 10 to the x.
		txtvRoot.setText(Html.fromHtml("<small>3</small>&radic"));
		txtvPerc.setText(Html.fromHtml("<small>1</small>/x"));
		txtvPow.setText(Html.fromHtml("x<sup><small>3</small></sup>"));
		txtvLn.setText(Html.fromHtml("e<sup><small>x</small></sup>"));
		txtvLog.setText(Html.fromHtml("10<sup><small>x</small></sup>"));
    }
    
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		{
			// Only the settings screen is started with request code HISTORY_CLEAN (1), so its
			// return re-reads the display preferences; resultCode and data are ignored.
			switch (requestCode) {
			case HISTORY_CLEAN:
				applySelectedDisplaySettings();
				break;		
			}
		}
	}	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scientific);
        // Fullscreen is cleared first; applySelectedDisplaySettings then re-adds it unless
        // "prefNoti" is on.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // ctx must be set before the dialogs, Persist and Logic use it below.
        ctx = this;
        checkPremium();
        applySelectedDisplaySettings();			      
		// initialize must come before the later writes to txtvFSE, txtvDeg and btnDeg, which are
		// looked up there.
		initialize();
		AppRater.app_launched(this);	
        
        mDisplay = (CalculatorDisplay)findViewById(R.id.display);       
        
		imm = (InputMethodManager) ctx.getSystemService(INPUT_METHOD_SERVICE);
        metrics = new DisplayMetrics();
        ScientificActivity.this.getWindowManager().getDefaultDisplay().getMetrics(metrics); // get screen metrics
        // Example: a 1080 by 1920 screen gives inDispheight 1152 and inDispwidth 864.
        inDispheight = (int) (metrics.heightPixels * 0.60f);
        inDispwidth = (int) (metrics.widthPixels * 0.80f);
        
        mPersist = new Persist(ctx);
        // History is loaded before it is handed to Logic and the adapter.
        mPersist.load();
        mHistory = mPersist.history;
        mLogic = new Logic(ctx, mHistory, mDisplay);
        mLogic.setDeleteMode(mPersist.getDeleteMode());
        // Logic wraps lines at the display's own digit capacity.
        mLogic.setLineLength(mDisplay.getMaxDigits());
        final HistoryAdapter historyAdapter = new HistoryAdapter(ctx, mHistory, mLogic);
        // The adapter observes history so entries added through Logic show up in the list.
        mHistory.setObserver(historyAdapter);               
        // The static listener forwards key and button events to this activity's Logic; each new
        // activity replaces the previous handler.
        mListener.setHandler(mLogic);
        // Hardware key presses on the display go through the same listener as the buttons.
        mDisplay.setOnKeyListener(mListener);  
        
        
             
       
        TableLayout mTableLayout = (TableLayout)findViewById(R.id.tableLayout1);     
      
        // Walks each TableRow of the first table: Buttons get the shared click and long-click
        // listener, while TextViews have their click listener cleared so captions do not respond.
        int q = mTableLayout.getChildCount();
        for(int i = 0; i < q; i++) {
       
            if(mTableLayout.getChildAt(i) instanceof TableRow) {
            	TableRow mRow = (TableRow)mTableLayout.getChildAt(i);
            
                int l=mRow.getChildCount();            
                for(int j=0; j<l; j++) {      //view
                    View view=mRow.getChildAt(j);      
                   
                    if(view instanceof Button) {
                        Button mButton = (Button)view;                      
                         mButton.setOnClickListener(mListener);
                         mButton.setOnLongClickListener(mListener);
                     
                	} else if (view instanceof TextView) {
                	     TextView txtTextView = (TextView)view;
                	     txtTextView.setOnClickListener(null);
                	     	
                	}
                
                }               
                
            }           
        }
        
        // The second table is wired the same way in the loop further down.
        TableLayout mTableLayout1 = (TableLayout)findViewById(R.id.tableLayout2);
        int q1 = mTableLayout1.getChildCount();
        		// The display starts empty, since myString is "".
        		mDisplay.setText(myString, null);

        // scientific button      
     
        txtvFSE.setText(PreferenceClass.getModePref(ctx));
		txtvDeg.setText(PreferenceClass.getPrefDeg(ctx));
		// The button offers the other angle mode: a RAD label makes it read DEG, anything else
		// makes it read RAD.
		if (txtvDeg.getText().toString().contentEquals("RAD")) {
			btnDeg.setText("DEG");
		} else {
			btnDeg.setText("RAD");
		}
      
        for(int i = 0; i < q1; i++) {
            if(mTableLayout1.getChildAt(i) instanceof TableRow) {
            	TableRow mRow = (TableRow)mTableLayout1.getChildAt(i);
                int l=mRow.getChildCount();
                for(int j=0; j<l; j++) {
                    View view=mRow.getChildAt(j);                       
                    if(view instanceof Button) {
                        Button mButton = (Button)view;                      
                         mButton.setOnClickListener(mListener);   
                         mButton.setOnLongClickListener(mListener);
                     
                    }else if (view instanceof TextView) {
                     	TextView temp_textView = (TextView)view;
                     	temp_textView.setOnClickListener(null);
                     }
                 
                }                
            }           
       }
       
        // Runs after both table loops, so these handlers replace the shared long-click listener on
        // divide, equals and subtract.
        handleLongClicks();
        
        //Disable Ads for Premium User
        
        if (ISPREMIUM == true && APP_PURCHASE_REQUIRED) { 
        	adView = (AdView) findViewById(R.id.adView);
            adView.setVisibility(View.GONE);
            TextView tvpremium = (TextView)findViewById(R.id.tvpremium);
				tvpremium.setVisibility(View.INVISIBLE);
    	} else {            	       	
	            loadAds();
        }
        
        // With purchases off, the premium label is hidden whatever the premium status.
        if(APP_PURCHASE_REQUIRED == false) {
        	  TextView tvpremium = (TextView)findViewById(R.id.tvpremium);
			  tvpremium.setVisibility(View.INVISIBLE);
        }
        
    }
       
 // Loads the banner ad
    private void loadAds() {
		// Adds the emulator as a test device so runs there receive test ads.
		AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();        
        adView = (AdView) findViewById(R.id.adView);
        adView.loadAd(adRequest);
	}
        
 // Long-press shortcuts on some buttons
    private void handleLongClicks() {
    	
    	findViewById(R.id.buttonDivide).setOnLongClickListener(new View.OnLongClickListener(){
    		
    		@Override
    		public boolean onLongClick(View v){
    			try {
    	            // Opens the app's store listing in a store app; if no activity handles that
    	            // intent, it falls back to the web page.
    	            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
    	        } catch (ActivityNotFoundException anfe) {
    	            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
    	        }
    			// Returning true keeps the click from also entering the key.
    			return true;
    		}
    	});
    	
    	findViewById(R.id.ButtonEqual).setOnLongClickListener(new View.OnLongClickListener(){
    		
    		@Override
    		public boolean onLongClick(View v){
    			openOptionsMenu();
    			return true;
    		}
    	});
    	
    findViewById(R.id.buttonSubtract).setOnLongClickListener(new View.OnLongClickListener(){
    		
    		@Override
    		public boolean onLongClick(View v){
    			 // The Premium screen opens only for non-premium users while purchases are
    			 // required; the press is consumed either way.
    			 if (ISPREMIUM == false && APP_PURCHASE_REQUIRED) {
    			      Intent i = new Intent(ctx, Premium.class);
    			     startActivity(i);    		    
    			  }
    			return true;
    		}
    	});	
    }
     
    
    //Our menu handler
	public void openMenu() {
		this.openOptionsMenu();
	}
	
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	
        MenuInflater menuInflater = getMenuInflater();
        // Inflates the scientific menu; returning true lets it be shown.
        menuInflater.inflate(R.menu.sci_menu, menu);  
       return true;
    }
		
	/**
	 * Logic.Listener callback; nothing happens here when the delete mode changes.
	 */
	@Override
	public void onDeleteModeChange() {
	}
	/**
	 * Assigned in onCreate or loadAds and released in onDestroy.
	 */
	private AdView adView;
	
// Setting for menu options
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean consumed;
			
		switch (item.getItemId()) {
		case R.id.menu_settings:
		    // Started for a result so onActivityResult can reapply the changed settings.
		    startActivityForResult(new Intent(this, UserSettingActivity.class), HISTORY_CLEAN);
			consumed = true;
			break;
		case R.id.menu_clrs_mem:
		    clear_dialog("Clear Memory?","Are you sure you want to clear memory?",MEMORY_CLEAN);			
			consumed = true;
			break;
		case R.id.Menu_clrs_list:
		    clear_dialog("Clear History?","Are you sure you want to clear history?",HISTORY_CLEAN);
			consumed = true;
			break;
		case R.id.menu_about:
			about_dialog();
			consumed = true;
			break;
		// DEFAULT 
		default:
			// Unhandled items fall through to the framework default.
			consumed = super.onOptionsItemSelected(item);
			break;
		}
		return consumed;
	}	  
	@Override
	protected void onPause() {
		super.onPause();
		// Copies the current delete mode into Persist before saving, so the next onCreate restores
		// it.
		mPersist.setDeleteMode(mLogic.getDeleteMode());
		mPersist.save();
	}
	@Override
	protected void onDestroy() {
		// Releases the banner's resources before the activity is destroyed.
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}
}
