/*
 * Keeps score for a two-player snooker match and swaps whole layouts for the start form, the
 * scoring table, the results and the settings, instructions and stats pages. Each ball, miss,
 * safety or foul button updates shared counters for the player named by the player1 flag. It then
 * enables or disables the ball buttons so that only the next legal pots can be pressed. A game
 * begins in onStartButtonClick, which switches layout, clears leftover statistics and starts a
 * once-a-second clock. onNewFrameButtonClick awards frames and calls reset between them, and
 * onFinishButtonClick copies the shown values into the results layout and passes them to the
 * DatabaseManager.
 */
package myFirst.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class MyfirstAppActivity extends Activity {

	/**
	 * player1 is true while the first player is at the table, and every turn change flips it and
	 * calls the matching name-visibility method. safety is set by a safety shot and cleared by any
	 * pot or foul.
	 */
	public boolean player1, safety = false;
	/**
	 * redCount counts reds potted (0 to 15) while redsLeft counts down from 15 for display, and
	 * colourCount counts colours potted once no reds remain. The Counter fields are frame scores,
	 * BreakCount is the running break and HighestBreakCount is the best break, which is what the
	 * break labels show. count and minutes are the clock's seconds and minutes, and pts is the
	 * most points still available in the frame, starting from 147.
	 */
	public int redCount = 0, colourCount = 0, p1Counter = 0, p2Counter = 0, p1FrameCounter = 0, p2FrameCounter = 0, p1BreakCount = 0, p2BreakCount = 0, p1TempBreakCount = 0, p2TempBreakCount = 0, p1SafetyCount = 0,
			p2SafetyCount = 0, p1SafetySuccess = 0, p2SafetySuccess = 0, count = 0, minutes = 0, p1HighestBreakCount = 0, p2HighestBreakCount = 0, redsLeft = 15, pts = 147;
	
	public double p1ShotCount = 0, p2ShotCount = 0, p1PotCount = 0, p2PotCount = 0, p1PotSuccess = 0, p2PotSuccess = 0;
	
	public String name1, name2, safety1, safety2;
	
	/**
	 * These are reassigned from findViewById each time they are used, because every setContentView
	 * call replaces all the views of the previous layout.
	 */
	public TextView p1Name, p2Name, break1, break2, reds, points, score, score2, frameScore, tv, resultsName1, resultsName2, resultsFrame1, resultsFrame2,
					resultsScore1, resultsScore2, resultsBreak1, resultsBreak2, gameTime, potSuccess1, potSuccess2, safetySuccess1, safetySuccess2, resultsPot1, resultsPot2;
	/**
	 * Null until the first game starts; a new Timer is made for each game and cancelled at finish,
	 * new game and destroy.
	 */
	Timer t;
	Vibrator v;
	/**
	 * Created once in onCreate and used only when a match is finished.
	 */
	DatabaseManager db;
	
    /**
     * Shows the start form and creates the database helper before any game can be played or
     * finished.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
         
        db = new DatabaseManager(this);
        
        Button startButton = (Button) findViewById(R.id.StartButton);
		
		
		startButton.setEnabled(true);
    }
    
    /**
     * Enables all six colour buttons; called after a red is potted, since any colour may follow a
     * red.
     */
    public void onColour(){
    	
    	
    	
    	ImageView yellowButton = (ImageView) findViewById (R.id.yellowButton);
    	yellowButton.setEnabled(true);
    	
    	ImageView greenButton = (ImageView) findViewById (R.id.greenButton);
    	greenButton.setEnabled(true);
    	
    	ImageView  brownButton = (ImageView) findViewById (R.id.brownButton);
    	brownButton.setEnabled(true);
    	
    	ImageView blueButton = (ImageView) findViewById (R.id.blueButton);
    	blueButton.setEnabled(true);
    	
    	ImageView pinkButton = (ImageView) findViewById (R.id.pinkButton);
    	pinkButton.setEnabled(true);
    	
    	ImageView blackButton = (ImageView) findViewById (R.id.blackButton);
    	blackButton.setEnabled(true);
    	
    }
    
    /**
     * Disables all six colour buttons but leaves red alone, so callers pair it with enableRed when
     * play must go back to a red.
     */
    public void notOnColour(){
    	ImageView yellowButton = (ImageView) findViewById (R.id.yellowButton);
    	yellowButton.setEnabled(false);
    	
    	ImageView greenButton = (ImageView) findViewById (R.id.greenButton);
    	greenButton.setEnabled(false);
    	
    	ImageView  brownButton = (ImageView) findViewById (R.id.brownButton);
    	brownButton.setEnabled(false);
    	
    	ImageView blueButton = (ImageView) findViewById (R.id.blueButton);
    	blueButton.setEnabled(false);
    	
    	ImageView pinkButton = (ImageView) findViewById (R.id.pinkButton);
    	pinkButton.setEnabled(false);
    	
    	ImageView blackButton = (ImageView) findViewById (R.id.blackButton);
    	blackButton.setEnabled(false);
    }
    
    public void enableRed(){
    	ImageView redButton = (ImageView)findViewById(R.id.redButton);
		redButton.setEnabled(true);
    }
    
    /**
     * Marks whose turn it is by showing only that player's name; playerTwoSelected is the mirror
     * image.
     */
    public void playerOneSelected(){
    	p1Name = (TextView) findViewById (R.id.player1);
		p1Name.setVisibility(View.VISIBLE);
		
		p2Name = (TextView) findViewById (R.id.player2);
		p2Name.setVisibility(View.INVISIBLE);
		
    }
    
    public void playerTwoSelected(){
    	p1Name = (TextView) findViewById (R.id.player1);
		p1Name.setVisibility(View.INVISIBLE);
		
		p2Name = (TextView) findViewById (R.id.player2);
		p2Name.setVisibility(View.VISIBLE);

    }
    
    /**
     * Prepares the table for a new frame: scores, running breaks and reds return to their start
     * values, only red can be potted, and the first player shoots. Frame wins, shot, pot and
     * safety counts and highest breaks are not cleared, so they accumulate over the whole match.
     */
    public void reset(){
    	score = (TextView) findViewById(R.id.player1score);
    	score2 = (TextView) findViewById(R.id.player2score);
    	reds = (TextView) findViewById(R.id.redsRemaining);
    	points = (TextView) findViewById(R.id.pointsLeft);
    	
    	// The guards only skip clearing values that are already zero, so the result is the same as
    	// clearing them unconditionally.
    	if(p1Counter > 0){
			p1Counter = 0;
			score.setText("0");
		}
		
		if(p2Counter > 0){
			p2Counter = 0;
			score2.setText("0");
		}
		
    	if(p1BreakCount > 0){
    		p1BreakCount = 0;
    	}
    	
    	if(p2BreakCount > 0){
    		p2BreakCount = 0;
    	}
    	
    	if(redCount > 0){
    		redCount = 0;
    	}
    	
    	// Colours off and red on matches the start of a frame, where a red must be potted first.
    	notOnColour();
    	enableRed();
    	
    	player1 = true;
    	playerOneSelected();
    	redsLeft = 15;
		reds.setText("15");
		colourCount = 0;
		pts = 147;
		points.setText(String.valueOf(pts));
    }
    
    /**
     * PopupMenu needs API 11, which onFoulButtonClick checks before calling this.
     */
    @SuppressLint("NewApi")
	private void showPopupMenu(View v) { 
        PopupMenu popup = new PopupMenu(this, v); 
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.popupmenu, popup.getMenu());
        
        // The listener runs later, when an item is chosen. For the player at the table it counts a
        // shot, and for the opponent it counts a safety success and adds the foul points, and then
        // it passes the turn.
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() { 
  
            @Override 
            public boolean onMenuItemClick(MenuItem item) { 
                // The four cases differ only in the points added: menu1 4, menu2 5, menu3 6, menu4
                // 7. For example, if player two fouls with menu3 while player one has 30, player
                // one goes to 36 and takes the turn.
                switch (item.getItemId()) { 
                    case R.id.menu1: 
                    	if(player1){
                			
                			p2SafetySuccess ++;
                			p1ShotCount ++;
                			player1 = false;
                			p2Counter = p2Counter + 4; 
                			
                			score = (TextView) findViewById(R.id.player2score); 
                			score.setText(String.valueOf(p2Counter));
                			
                			playerTwoSelected();

                    		// While reds remain, the incoming player must play a red, so red is
                    		// enabled and colours are disabled. Once all 15 reds are potted the
                    		// colour buttons are left as they were, keeping the clearance order.
                    		if(redCount < 15){
                    			enableRed();
                    			
                    			notOnColour();
                    		}
                    	}
                			
                		else if(player1 == false){
                			
                			p1SafetySuccess ++;
                			p2ShotCount ++;
                			player1 = true;
                			p1Counter = p1Counter + 4;
                			
                			score = (TextView) findViewById(R.id.player1score);
                			
                			score.setText(String.valueOf(p1Counter));
                			
                			playerOneSelected();
                    		
                			if(redCount < 15){
                    			enableRed();
                    			
                    			notOnColour();
                    		}
                		}
                        return true; 
                    case R.id.menu2: 
                    	if(player1){		
                			
                			p2SafetySuccess ++;
                			p1ShotCount ++;
                			player1 = false;
                			p2Counter = p2Counter + 5; 
                			
                			score = (TextView) findViewById(R.id.player2score); 
                			score.setText(String.valueOf(p2Counter));
                			
                			playerTwoSelected();

                    		if(redCount < 15){
                    			enableRed();
                    			
                    			notOnColour();
                    		}
                    	}
                			
                		else if(player1 == false){
                			
                			p1SafetySuccess ++;
                			p2ShotCount ++;
                			player1 = true;
                			p1Counter = p1Counter + 5;
                			score = (TextView) findViewById(R.id.player1score);
                			score.setText(String.valueOf(p1Counter));
                			
                			playerOneSelected();
                    		
                			if(redCount < 15){
                    			enableRed();
                    			
                    			notOnColour();
                    		}
                		}
                        return true; 
                    case R.id.menu3: 
                    	if(player1){
                			
                			p2SafetySuccess ++;
                			p1ShotCount ++;
                			player1 = false;
                			p2Counter = p2Counter + 6; 
                			
                			score = (TextView) findViewById(R.id.player2score); 
                			score.setText(String.valueOf(p2Counter));
                			
                			playerTwoSelected();
                			
                    		if(redCount < 15){
                    			enableRed();
                    			
                    			notOnColour();
                    		}
                    	}
                			
                		else if(player1 == false){
                			
                			p1SafetySuccess ++;
                			p2ShotCount ++;
                			player1 = true;
                			p1Counter = p1Counter + 6;
                			score = (TextView) findViewById(R.id.player1score);
                			score.setText(String.valueOf(p1Counter));
                			
                			playerOneSelected();
                    		
                			if(redCount < 15){
                    			enableRed();
                    			
                    			notOnColour();
                    		}
                		}
                        return true; 
                        
                    case R.id.menu4: 
                    	if(player1){
                			
                			p2SafetySuccess ++;
                			p1ShotCount ++;
                			player1 = false;
                			p2Counter = p2Counter + 7; 
                			
                			score = (TextView) findViewById(R.id.player2score); 
                			score.setText(String.valueOf(p2Counter));
                			
                			playerTwoSelected();
                			
                    		if(redCount < 15){
                    			enableRed();
                    			
                    			notOnColour();
                    		}
                    	}
                			
                		else if(player1 == false){
                			
                			p1SafetySuccess ++;
                			p2ShotCount ++;
                			player1 = true;
                			p1Counter = p1Counter + 7;
                			score = (TextView) findViewById(R.id.player1score);
                			score.setText(String.valueOf(p1Counter));
                			
                			playerOneSelected();
                    		
                			if(redCount < 15){
                    			enableRed();
                    			
                    			notOnColour();
                    		}
                		}
                        return true; 
                    // Any other item is consumed with no change to the game.
                    default: 
                        return true; 
                } 
            } 
        }); 
        popup.show(); // Showing the popup menu 
    } 
    
    /**
     * Uses a new Timer on each call, since a cancelled Timer cannot be scheduled again. The task
     * fires at once and then every 1000 ms on a background thread, so the view work is posted to
     * the UI thread with runOnUiThread.
     */
    public void timer(){
		t = new Timer();
		t.scheduleAtFixedRate(new TimerTask(){
            @Override
            public void run() { 
            	 
                runOnUiThread(new Runnable() {
                    @SuppressLint("DefaultLocale")
					public void run() {
                    	
                    	// Looked up on every tick and kept in the tv field, which
                    	// onNewGameButtonClick later writes to.
                    	tv = (TextView)findViewById(R.id.timer);
                    	
                       count++;    
                        
                    	tv.setText(minutes + ":" + count);
                        
                        // Seconds under 10 get a leading zero: the first tick, fired immediately,
                        // makes count 1 and shows "0:01", count 9 shows "0:09" and count 10 shows
                        // "0:10".
                        if(count < 10){
                        	
                        	tv.setText((minutes + ":" + 0 + count));
                        }
                        // At 60 the minute rolls over, so minutes 0 and count 60 become "1:00" and
                        // the seconds shown never go above 59.
                        if(count == 60){
                        	minutes++;
                        	count = 0;
                        	tv.setText((minutes + ":" + 0 + count));
                        }
                    }
                });
            }
        }, 0, 1000);
	}
    
    /**
     * Both names must be non-empty; otherwise the user gets a short message and a 500 ms vibration
     * and stays on the start form.
     */
    public void onStartButtonClick(View v){
    	
    	EditText player1name = (EditText)findViewById(R.id.editname1);
    	name1 = player1name.getText().toString();
    	
    	EditText player2name = (EditText)findViewById(R.id.editname2);
    	name2 = player2name.getText().toString();
    	if(!name1.isEmpty() && !name2.isEmpty()){
    		
    		player1 = true; 
    		
		// The scoring layout replaces the start form, so the name views must be fetched after this
		// call.
		setContentView(R.layout.secondform);
		p1Name = (TextView) findViewById (R.id.player1);
		p1Name.setText(name1);
			
		p2Name = (TextView) findViewById (R.id.player2);
		p2Name.setText(name2);
		
		// Colours start disabled so the first shot can only be a red.
		notOnColour();
		
		player1 = true;
		
		// A game started again in the same activity still holds the previous game's counters. When
		// any of these signs of earlier play is found, every score, break, shot, pot, safety,
		// frame and clock value goes back to its start.
		if(p1Counter > 0 || p2Counter > 0 || redCount > 0 || p1FrameCounter > 0 || p2FrameCounter > 0 || count > 0 || minutes > 0 || redsLeft < 15){
			p1Counter = 0;
			p2Counter = 0;
			redCount = 0;
			p1BreakCount = 0;
			p2BreakCount = 0;
			p1ShotCount = 0;
			p2ShotCount = 0;
			p1PotCount = 0;
			p2PotCount = 0;
			p1PotSuccess = 0;
			p2PotSuccess = 0;
			p1SafetyCount = 0;
			p2SafetyCount = 0;
			p1SafetySuccess = 0;
			p2SafetySuccess = 0;
			p1FrameCounter = 0;
			p2FrameCounter = 0;
			p1HighestBreakCount = 0;
			p2HighestBreakCount = 0;
			count = 0;
			minutes = 0;
			redsLeft = 15;
			colourCount = 0;
			pts = 147;
		}
		// The clock is started after the counters are cleared, so it counts up from zero.
		timer();
    	}
    	else{
    		Toast.makeText(getApplicationContext(), "Enter names in both fields to continue", Toast.LENGTH_SHORT).show();
    		Vibrator vibrator = (Vibrator)this.getSystemService(Context.VIBRATOR_SERVICE);
    		vibrator.vibrate(500);
    	}
    }
    
    /**
     * Refreshes player one's score and best-break labels after points are added to p1Counter and
     * p1BreakCount. The best break is raised first, so a best of 12 and a running break of 15
     * shows 15.
     */
    public void setScoreText(){
		
		if(p1BreakCount > p1HighestBreakCount){
			p1HighestBreakCount = p1BreakCount;
		}
		
    	score = (TextView) findViewById(R.id.player1score);
		score.setText(String.valueOf(p1Counter));
		
		break1 = (TextView) findViewById(R.id.player1break);
		break1.setText(String.valueOf(p1HighestBreakCount));
	}
	
	/**
	 * Mirror of setScoreText for player two, to be called after p2Counter and p2BreakCount change.
	 */
	public void setScore2Text(){
		
		if(p2BreakCount > p2HighestBreakCount){
			p2HighestBreakCount = p2BreakCount;
		}
		
    	score2 = (TextView) findViewById(R.id.player2score);
		score2.setText(String.valueOf(p2Counter));
		
		break2 = (TextView) findViewById(R.id.player2break);
		break2.setText(String.valueOf(p2HighestBreakCount));
	}
	
    /**
     * Each red takes 8 off the points still available, counting the red and the black that could
     * follow it. After all 15 reds pts is 147 − 120 = 27, the sum of the colours 2 through 7.
     */
    public void onRedButtonClick(View v){
    	
    	// After the fifteenth red the next press takes the else branch, which only disables red
    	// and scores nothing.
    	if(redCount < 15){

        	reds = (TextView)findViewById(R.id.redsRemaining);
			redsLeft = redsLeft - 1;
			reds.setText(String.valueOf(redsLeft));
			points = (TextView)findViewById(R.id.pointsLeft);
			pts = pts - 8;
			points.setText(String.valueOf(pts));
			redCount++;
			// Any colour may follow a red, so all colours are turned on; red is not turned off
			// here.
			onColour();
			safety = false;

    	// Exactly one of the two following blocks runs, since neither changes player1.
    	if(player1){
    		p1Counter++;
    		p1BreakCount = p1BreakCount + 1;
    		p1ShotCount = p1ShotCount + 1;
    		p1PotCount = p1PotCount + 1;
    		setScoreText();
    		
    		playerOneSelected();
}
			
		if(player1 == false){
			p2Counter++;
    		p2BreakCount = p2BreakCount + 1;
    		p2ShotCount = p2ShotCount + 1;
    		p2PotCount = p2PotCount + 1;
    		setScore2Text();
    		playerTwoSelected();
}
    	}
    	else{
    		ImageView redButton = (ImageView)findViewById(R.id.redButton);
    		redButton.setEnabled(false);
    	}
        }
        
    
    /**
     * Every colour handler follows this pattern with its own value: yellow 2, green 3, brown 4,
     * blue 5, pink 6, black 7. All colours are switched off first, so while reds remain the next
     * ball can only be a red.
     */
    public void onYellowButtonClick(View v){
    	notOnColour();
    	safety = false;
    	
    	// With all reds gone the colours are cleared in order. The colour taken right after the
    	// last red makes colourCount 1 and leaves pts as it is, because the 8 per red already
    	// allowed for it, and it re-enables yellow so the sequence can start.
    	if(redCount > 14){
    		colourCount++;
    		if(colourCount < 2){
    			ImageView yellowButton = (ImageView) findViewById(R.id.yellowButton);
    			yellowButton.setEnabled(true);
    		}
    		// From colourCount 2 each colour takes its own value off pts. Starting from 27 this
    		// gives yellow 25, green 22, brown 18, blue 13, pink 7 and black 0.
    		if(colourCount > 1){
    			points = (TextView)findViewById(R.id.pointsLeft);
    			pts = pts - 2;
    			points.setText(String.valueOf(pts));
    		}
    		
    		// Only colours above the one just potted are enabled again; yellow stays off after
    		// notOnColour unless this was the first colour after the last red.
    		ImageView greenButton = (ImageView) findViewById(R.id.greenButton);
    		greenButton.setEnabled(true);
        	
        	ImageView  brownButton = (ImageView) findViewById (R.id.brownButton);
        	brownButton.setEnabled(true);
        	
        	ImageView blueButton = (ImageView) findViewById (R.id.blueButton);
        	blueButton.setEnabled(true);
        	
        	ImageView pinkButton = (ImageView) findViewById (R.id.pinkButton);
        	pinkButton.setEnabled(true);
        	
        	ImageView blackButton = (ImageView) findViewById (R.id.blackButton);
        	blackButton.setEnabled(true);
    	}
    	
		// The points go to both the score and the running break of whoever is at the table; a pot
		// never changes the turn.
		if(player1){
			p1Counter = p1Counter + 2;
			p1BreakCount = p1BreakCount + 2;
			setScoreText();
			p1ShotCount = p1ShotCount + 1;
    		p1PotCount = p1PotCount + 1;
		}
		
		if(player1 == false){
			p2Counter = p2Counter + 2;
			p2BreakCount = p2BreakCount + 2;
			setScore2Text();
			p2ShotCount = p2ShotCount + 1;
    		p2PotCount = p2PotCount + 1;
		}
		
	}
    
    public void onGreenButtonClick(View v){
    	notOnColour();
    	safety = false;
    	
    	// Same clearance rule as yellow with value 3: green itself is turned off, and brown and
    	// the higher colours are turned on.
    	if(redCount > 14){
    		colourCount++;
    		if(colourCount < 2){
    			ImageView yellowButton = (ImageView) findViewById(R.id.yellowButton);
    			yellowButton.setEnabled(true);
    		}
    		if(colourCount > 1){
    			points = (TextView)findViewById(R.id.pointsLeft);
    			pts = pts - 3;
    			points.setText(String.valueOf(pts));
    		}
    		
    		ImageView greenButton = (ImageView) findViewById(R.id.greenButton);
    		greenButton.setEnabled(false);
        	
        	ImageView  brownButton = (ImageView) findViewById (R.id.brownButton);
        	brownButton.setEnabled(true);
        	
        	ImageView blueButton = (ImageView) findViewById (R.id.blueButton);
        	blueButton.setEnabled(true);
        	
        	ImageView pinkButton = (ImageView) findViewById (R.id.pinkButton);
        	pinkButton.setEnabled(true);
        	
        	ImageView blackButton = (ImageView) findViewById (R.id.blackButton);
        	blackButton.setEnabled(true);
    	}
    	
		if(player1){
			p1Counter = p1Counter + 3;
			p1BreakCount = p1BreakCount + 3;
			setScoreText();
			p1ShotCount = p1ShotCount + 1;
    		p1PotCount = p1PotCount + 1;
		}
		
		if(player1 == false){
			p2Counter = p2Counter + 3;
			p2BreakCount = p2BreakCount + 3;
			setScore2Text();
			p2ShotCount = p2ShotCount + 1;
    		p2PotCount = p2PotCount + 1;
		}
	}
    	
    
    public void onBrownButtonClick(View v){
    	notOnColour();
    	safety = false;
    	
    	// Same clearance rule with value 4; green stays off from notOnColour, brown is turned off
    	// and blue, pink and black are turned on.
    	if(redCount > 14){
    		colourCount++;
    		if(colourCount < 2){
    			ImageView yellowButton = (ImageView) findViewById(R.id.yellowButton);
    			yellowButton.setEnabled(true);
    		}
    		if(colourCount > 1){
    			points = (TextView)findViewById(R.id.pointsLeft);
    			pts = pts - 4;
    			points.setText(String.valueOf(pts));
    		}
    		
    		ImageView  brownButton = (ImageView) findViewById (R.id.brownButton);
    		brownButton.setEnabled(false);
        	
        	ImageView blueButton = (ImageView) findViewById (R.id.blueButton);
        	blueButton.setEnabled(true);
        	
        	ImageView pinkButton = (ImageView) findViewById (R.id.pinkButton);
        	pinkButton.setEnabled(true);
        	
        	ImageView blackButton = (ImageView) findViewById (R.id.blackButton);
        	blackButton.setEnabled(true);
    	}
    	
		if(player1){
			p1Counter = p1Counter + 4;
			p1BreakCount = p1BreakCount + 4;
			setScoreText();
			p1ShotCount = p1ShotCount + 1;
    		p1PotCount = p1PotCount + 1;
		}
		
		if(player1 == false){
			p2Counter = p2Counter + 4;
			p2BreakCount = p2BreakCount + 4;
			setScore2Text();
			p2ShotCount = p2ShotCount + 1;
    		p2PotCount = p2PotCount + 1;
		}
	}
    
    public void onBlueButtonClick(View v){
    	notOnColour();
    	safety = false;
    	
    	// Same clearance rule with value 5; only pink and black are turned on again.
    	if(redCount > 14){
    		colourCount++;
    		if(colourCount < 2){
    			ImageView yellowButton = (ImageView) findViewById(R.id.yellowButton);
    			yellowButton.setEnabled(true);
    		}
    		if(colourCount > 1){
    			points = (TextView)findViewById(R.id.pointsLeft);
    			pts = pts - 5;
    			points.setText(String.valueOf(pts));
    		}
    		
    		ImageView blueButton = (ImageView) findViewById (R.id.blueButton);
    		blueButton.setEnabled(false);
        	
        	ImageView pinkButton = (ImageView) findViewById (R.id.pinkButton);
        	pinkButton.setEnabled(true);
        	
        	ImageView blackButton = (ImageView) findViewById (R.id.blackButton);
        	blackButton.setEnabled(true);
    	}
    	
		if(player1){
			p1Counter = p1Counter + 5;
			p1BreakCount = p1BreakCount + 5;
			setScoreText();
			p1ShotCount = p1ShotCount + 1;
    		p1PotCount = p1PotCount + 1;
		}
		
		if(player1 == false){
			p2Counter = p2Counter + 5;
			p2BreakCount = p2BreakCount + 5;
			setScore2Text();
			p2ShotCount = p2ShotCount + 1;
    		p2PotCount = p2PotCount + 1;
		}
	}
    
    public void onPinkButtonClick(View v){
    	notOnColour();
    	safety = false;
    	
    	// Same clearance rule with value 6; only black is turned on again.
    	if(redCount > 14){
    		colourCount++;
    		if(colourCount < 2){
    			ImageView yellowButton = (ImageView) findViewById(R.id.yellowButton);
    			yellowButton.setEnabled(true);
    		}
   			if(colourCount > 1){
   				points = (TextView)findViewById(R.id.pointsLeft);
   	    		pts = pts - 6;
   	    		points.setText(String.valueOf(pts));
   	    	}
    		
    		ImageView pinkButton = (ImageView) findViewById (R.id.pinkButton);
    		pinkButton.setEnabled(false);
        	
        	ImageView blackButton = (ImageView) findViewById (R.id.blackButton);
        	blackButton.setEnabled(true);
    	}

		if(player1){
			p1Counter = p1Counter + 6;
			p1BreakCount = p1BreakCount + 6;
			setScoreText();
			p1ShotCount = p1ShotCount + 1;
    		p1PotCount = p1PotCount + 1;
		}
		
		if(player1 == false){
			p2Counter = p2Counter + 6;
			p2BreakCount = p2BreakCount + 6;
			setScore2Text();
			p2ShotCount = p2ShotCount + 1;
    		p2PotCount = p2PotCount + 1;
		}
	}
    
    public void onBlackButtonClick(View v){
    	notOnColour();
    	safety = false;
    	
    	// Black is the last colour, so after it no colour is enabled, except yellow when black was
    	// the first colour after the last red.
    	if(redCount > 14){
    		colourCount++;
    		if(colourCount < 2){
    			ImageView yellowButton = (ImageView) findViewById(R.id.yellowButton);
    			yellowButton.setEnabled(true);
    		}
    			if(colourCount > 1){
    			points = (TextView)findViewById(R.id.pointsLeft);
    			pts = pts - 7;
    			points.setText(String.valueOf(pts));
    			}
    		
    		ImageView blackButton = (ImageView) findViewById (R.id.blackButton);
    		blackButton.setEnabled(false);
    	}
    	
		if(player1){
			p1Counter = p1Counter + 7;
			p1BreakCount = p1BreakCount + 7;
			setScoreText();
			p1ShotCount = p1ShotCount + 1;
    		p1PotCount = p1PotCount + 1;
		}
		
		if(player1 == false){
			p2Counter = p2Counter + 7;
			p2BreakCount = p2BreakCount + 7;
			setScore2Text();
			p2ShotCount = p2ShotCount + 1;
    		p2PotCount = p2PotCount + 1;
		}
	}
    
    /**
     * Ends the shooter's turn without scoring: it counts a shot, sets their break to 0 and passes
     * the turn. With no reds left the ball buttons stay as they were, so the next player is on the
     * same colour.
     */
    public void onMissButtonClick(View v){
		
    	if(player1){
    		p1ShotCount = p1ShotCount + 1;
    		p1BreakCount = 0;
			player1 = false;
			
			playerTwoSelected();
			
			if(redCount < 15){
				enableRed();
				
				notOnColour();
			}
		}
		else if(player1 == false){
			p2ShotCount = p2ShotCount + 1;
			p2BreakCount = 0;
			player1 = true;
			
			playerOneSelected();
			
			if(redCount < 15){
				enableRed();
				
				notOnColour();
			}
		}
	}
     
    /**
     * Works like a miss, but it also counts a safety for the shooter and sets the safety flag. The
     * shooter's break still ends at 0.
     */
    public void onSafetyButtonClick(View v){
    		
    		safety = true;
    		
    		if(player1){
    			p1ShotCount = p1ShotCount + 1;
    			p1SafetyCount ++;                   
    			p1BreakCount = 0;
    			player1 = false;
    			
    			playerTwoSelected();
    			
    			if(redCount < 15){
    				enableRed();
    				
    				notOnColour();
    			}
    		}
    			
    		else if(player1 == false){
    			p2ShotCount = p2ShotCount + 1;                                 
    			p2SafetyCount ++;                   
    			p2BreakCount = 0;
    			player1 = true;
    			
    			playerOneSelected();
    			
    			if(redCount < 15){
    				enableRed();
    				
    				notOnColour();

    			}
    		}
    }
    

	/**
	 * On API 11 and above the foul value is picked from the popup. Older versions have no
	 * PopupMenu and always give a 4-point foul, with the same turn, shot and safety-success
	 * bookkeeping as the popup's first item.
	 */
	public void onFoulButtonClick(View v){
    	
    	if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
   	    	 showPopupMenu(v); 
   	    }  
    	else{
    		
    	if(player1){
			
			p2SafetySuccess ++;
			
			p1ShotCount ++;
			player1 = false;
			p2Counter = p2Counter + 4; 
			
			score = (TextView) findViewById(R.id.player2score); 
			score.setText(String.valueOf(p2Counter));
			playerTwoSelected();

    		if(redCount < 15){
    			enableRed();
    			
    			notOnColour();
    		}
    	}
			
		else if(player1 == false){
			
			p1SafetySuccess ++;
			
			p2ShotCount ++;
			player1 = true;
			p1Counter = p1Counter + 4;
			
			score = (TextView) findViewById(R.id.player1score);
			
			score.setText(String.valueOf(p1Counter));
			playerOneSelected();
    		
			if(redCount < 15){
    			enableRed();
    			
    			notOnColour();
    		}
		}
    	}
		
    	// This tail runs as soon as showPopupMenu returns, before any item is chosen, so on the
    	// popup path player1 still names the fouling player and that player's break ends here.
    	if(player1){
    		
			p1BreakCount = 0;
			
    		safety = false;
			
		}
		
		if(player1 == false){
			
			p2BreakCount = 0;
    		
			safety = false;
		}
    	}
    
    /**
     * A frame can only go to a leader, so on equal scores only a message is shown and the frame
     * goes on. Otherwise the leader's frame count and label go up by one, and reset clears the
     * table for the next frame.
     */
    public void onNewFrameButtonClick(View v){
    	
    	if(p1Counter == p2Counter){
    		Toast.makeText(getApplicationContext(), "Scores equal, can't start new frame", Toast.LENGTH_SHORT).show();
    	}
    	if(p1Counter > p2Counter){
    		p1FrameCounter++;
    		
    		frameScore = (TextView) findViewById(R.id.p1frame);
    		frameScore.setText(String.valueOf(p1FrameCounter));
    		
    		reset();
    	}
    	if(p1Counter < p2Counter){
    		p2FrameCounter++;
    		
    		frameScore = (TextView) findViewById(R.id.p2frame);
    		frameScore.setText(String.valueOf(p2FrameCounter));
    		
    		reset();
    	}
    }
    
    /**
     * Ends the match. The current frame goes to whoever leads, with none awarded on a tie. The
     * values shown on the scoring layout are then read as text, the clock stops, and the results
     * layout is filled from those strings.
     */
    public void onFinishButtonClick(View v){
    	
    	
    		
    	if(p1Counter > p2Counter){
    		p1FrameCounter++;
    		
    		frameScore = (TextView) findViewById(R.id.p1frame);
    		frameScore.setText(String.valueOf(p1FrameCounter));
    	}
    	if(p1Counter < p2Counter){
    		p2FrameCounter++;
    		
    		frameScore = (TextView) findViewById(R.id.p2frame);
    		frameScore.setText(String.valueOf(p2FrameCounter));
    	}
    	
        
		// Every label is read before setContentView, because the results layout reuses ids such as
		// player1score and player1break. The locals name1, name2, safety1 and safety2 shadow the
		// fields of the same names.
		TextView player1name  = (TextView) findViewById (R.id.player1);
		String name1 = player1name.getText().toString();
		
		TextView player2name  = (TextView) findViewById (R.id.player2);
		String name2 = player2name.getText().toString();
		
    	TextView player1frames = (TextView) findViewById (R.id.p1frame);
    	String frame1 = player1frames.getText().toString();
    	
		TextView player2frames = (TextView) findViewById (R.id.p2frame);
		String frame2 = player2frames.getText().toString();
    	
		TextView player1score = (TextView) findViewById (R.id.player1score);
		String score1 = player1score.getText().toString();
		
		TextView player2score = (TextView) findViewById (R.id.player2score);
		String score2 = player2score.getText().toString();
		
		TextView player1break = (TextView) findViewById (R.id.player1break);
		String break1 = player1break.getText().toString();
		
		TextView player2break = (TextView) findViewById (R.id.player2break);
		String break2 = player2break.getText().toString();
		
		TextView tv = (TextView) findViewById (R.id.timer);
    	String time = tv.getText().toString();
    	
    	// Stops the clock that timer() started, so the time already read is the final game time.
    	t.cancel();
    	
    	setContentView(R.layout.results);
    	
    	resultsName1 = (TextView) findViewById(R.id.resultsName1);
    	resultsName1.setText(name1);
    	
    	resultsName2 = (TextView) findViewById(R.id.resultsName2);
    	resultsName2.setText(name2);
    	
    	resultsFrame1 = (TextView) findViewById(R.id.player1frame);
    	resultsFrame1.setText(frame1);
    	
    	resultsFrame2 = (TextView) findViewById(R.id.player2frame);
    	resultsFrame2.setText(frame2);
    	
    	resultsScore1 = (TextView) findViewById(R.id.player1score);
    	resultsScore1.setText(score1);
    	
    	resultsScore2 = (TextView) findViewById(R.id.player2score);
    	resultsScore2.setText(score2);
    	
    	resultsBreak1 = (TextView) findViewById(R.id.player1break);
    	resultsBreak1.setText(break1);
    	
    	resultsBreak2 = (TextView) findViewById(R.id.player2break);
    	resultsBreak2.setText(break2);
    	
    	
    	// Rounding to two decimals and parsing back drops trailing zeros on display. For example,
    	// 7 pots in 9 shots gives 77.777… → "77.78" → "77.78%", and 1 in 2 gives 50.0 → "50.0%".
    	// The shot and pot counts are doubles so this division keeps the fraction. US symbols keep
    	// the decimal point that parseDouble reads in every locale.
    	DecimalFormat df = new DecimalFormat("#0.00", new DecimalFormatSymbols(Locale.US)); 
    	p1PotSuccess = ((p1PotCount/p1ShotCount)*100);
    	p2PotSuccess = ((p2PotCount/p2ShotCount)*100);
    	
    	double p1PotSuccess2 = Double.parseDouble(df.format(p1PotSuccess));
    	double p2PotSuccess2 = Double.parseDouble(df.format(p2PotSuccess));
    	
    	potSuccess1 = (TextView) findViewById(R.id.player1potsuccess);
    	String pot1 = (p1PotSuccess2 + "%");
    	potSuccess1.setText(pot1);

    	potSuccess2 = (TextView) findViewById(R.id.player2potsuccess);
    	String pot2 = (p2PotSuccess2 + "%");
    	potSuccess2.setText(pot2);
    	
    	safetySuccess1 = (TextView) findViewById(R.id.player1safetysuccess);
    	// Shows safeties played, a slash, then fouls given away by the opponent, which is all
    	// SafetySuccess counts. For example, 3 safeties and 1 opponent foul give "3/1".
    	String safety1 = (p1SafetyCount + "/" + p1SafetySuccess);
    	safetySuccess1.setText(safety1);
    	
    	safetySuccess2 = (TextView) findViewById(R.id.player2safetysuccess);
    	String safety2 = (p2SafetyCount + "/" + p2SafetySuccess);
    	safetySuccess2.setText(safety2);
    	
    	
    	
    	gameTime = (TextView) findViewById(R.id.playersGameTime);
    	gameTime.setText(time);
    	
    	// The same thirteen strings that are shown on screen are passed to addRow and then getRow
    	// of the helper created in onCreate.
    	db.addRow(name1,name2,frame1,frame2,score1,score2,break1,break2, safety1, safety2, pot1, pot2, time);
		
		db.getRow(name1,name2,frame1,frame2,score1,score2,break1,break2, safety1, safety2, pot1, pot2, time);
		
		
    }
    
    
    /**
     * Stops the clock and zeroes its fields before returning to the start form, and the next start
     * builds a new Timer. tv is the clock label captured by the last tick.
     */
    public void onNewGameButtonClick(View v){
    	
    	t.cancel();
    	count = 0;
		minutes = 0;
		tv.setText("0:00");
    	setContentView(R.layout.main);
    }
   
    /**
     * Finishes the activity and then ends the app's whole process.
     */
    public void onExitButtonClick(View v){
    	finish();
    	android.os.Process.killProcess(android.os.Process.myPid());
    	    super.onDestroy();
	}
	
	// A game left by Back or a restart still has its clock running, so it stops here.
	@Override
	protected void onDestroy(){
		// t is null when no game was ever started in this activity.
		if(t != null){
			t.cancel();
		}
		super.onDestroy();
	}
	
	/**
	 * Like the instructions, stats and home handlers below, this only swaps the whole screen and
	 * leaves all game state as it is.
	 */
	public void onSettingsButtonClick(View v){
		setContentView(R.layout.settings);
	}
	
	public void onInstructionsButtonclick(View v){
		setContentView(R.layout.instructions);
	}
	
	public void onStatsButtonClick(View v){
		setContentView(R.layout.stats);
	}
	
	public void onHomeButtonClick(View v){
		setContentView(R.layout.main);
	}
    
}
