package com.solnotra.cangkulan;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.tapjoy.TapjoyConnect;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * View that draws, takes player input, and runs game simulation
 */
public class GameView extends View {
	
	/* Constants */
	public static final String GAME_PREFS = "CangkulanFile";
	
	/**
	 * Display density; multiplying by it turns dp into pixels, e.g. 15dp text at density 2.0 is
	 * 30px.
	 */
	private float scale;
	
	//used to set ad view height, in order to place screenH in onDraw
	private int adHeight;
	
	//set following onSizeChanged, in place of getHeight
	private int screenW, screenH, screenHOri;
    private int scaledCardW, scaledCardH;
	
	//shared preferences to remember settings
	private SharedPreferences gamePrefs;
	
    public static final String TAG = "TAPJOY CANGKULAN";
	
	//paint attributes
	private Paint whitePaint;
	
	private Bitmap cardBack, nextCardButton, crossDownButton;
	private List<Card> deck = new ArrayList<Card>(); 
	private List<Card> myHand = new ArrayList<Card>();
	private List<Card> oppHand = new ArrayList<Card>();
	private List<Card> discardPile = new ArrayList<Card>();
	private List<Card> playPile = new ArrayList<Card>();
	private int movingCardIdx = -1;
	private int movingX, movingY; //position for card currently moving
	/**
	 * validSuit is the led suit as a multiple of 100, or 0 when no card has been led this trick.
	 * It is compared directly with Card.getSuit() and getRank(), so it must use the same encoding.
	 */
	private int validSuit = 0, validRank = 0;
	private boolean myTurn;
	private ComputerPlayer computerPlayer = new ComputerPlayer();
	private int myScore;
	private int oppScore;
	private int scoreThisHand = 0;
	private Context myContext;
    
    //Toast
    private Toast toast;
	
	public GameView(Context context) {
		super(context);
		myContext = context;
		//get dp scale
		scale = myContext.getResources().getDisplayMetrics().density;
		
		whitePaint = new Paint();
		whitePaint.setAntiAlias(true);
		whitePaint.setColor(Color.WHITE);
		whitePaint.setStyle(Paint.Style.STROKE);
		whitePaint.setTextAlign(Paint.Align.LEFT);
		whitePaint.setTextSize(scale * 15);
		
		//get the preferences
        gamePrefs = myContext.getSharedPreferences(GAME_PREFS, Context.MODE_PRIVATE);
            
		
		// Tapjoy
		Hashtable<String, String> flags = new Hashtable<String, String>();
        flags.put("enable_logging", "true");
        String tapjoyAppID = "YOUR_TAPJOY_APP_ID";
        String tapjoySecretKey = "YOUR_TAPJOY_SECRET_KEY";
        TapjoyConnect.requestTapjoyConnect(myContext, tapjoyAppID, tapjoySecretKey, flags);
        	
        //Tapjoy Ends
        
	}
	
	//method to set ad height
	public void setAdHeight(int h)
	{
		adHeight = h;
	}
	
	/**
	 * The card size depends on the view width, so the deck is built and dealt here rather than in
	 * the constructor.
	 */
	@Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        
        //get screen dimensions
        screenW = w;
        screenHOri = h;
        // Only the first size change deals; a later one, e.g. after the ad view appears, keeps
        // the game in play.
        if (oldw > 0 || oldh > 0)
        	return;
        
        // initCards must run first, since it sets scaledCardW and scaledCardH and
        // createScaledBitmap needs both above zero.
        initCards();
    	dealCards();
    	//create bitmap for card back
    	Bitmap tempBitmap = BitmapFactory.decodeResource(myContext.getResources(), R.drawable.card_back);
    	cardBack = Bitmap.createScaledBitmap(tempBitmap, scaledCardW, scaledCardH, false);
    	nextCardButton = BitmapFactory.decodeResource(myContext.getResources(), R.drawable.arrow_next);
    	crossDownButton = BitmapFactory.decodeResource(myContext.getResources(), R.drawable.arrow_cross_down);
    	//randomly choose which player goes first
    	myTurn = new Random().nextBoolean();
    	
    	if (!myTurn) 
    		makeComputerPlay();
    	else{
    		//To display toast to make turn
    		toast = Toast.makeText(myContext, R.string.now_it_s_your_turn, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics()));
    		toast.setDuration(Toast.LENGTH_SHORT);
            toast.show();
    	}
    	Log.i("onSizeChanged", "myTurn="+Boolean.toString(myTurn));
    }
	
	
	@Override
    protected void onDraw(Canvas canvas) {
		
		// screenH is derived only here, from the height at the last size change minus the ad
		// height. It stays 0 until the first draw and picks up later setAdHeight calls.
		int tempScreenH = screenH;
		// mengurangi screenH dengan tinggi iklan sehingga tidak tertutup oleh view iklan
		screenH = screenHOri - adHeight;
		if (tempScreenH != screenH) {
			Log.i("onDraw", "screenH="+Integer.toString(screenH));
		}
		
		
		//draw score on top left
		canvas.drawText(getContext().getString(R.string.computer_score)+": "+Integer.toString(oppScore), 10, 
				whitePaint.getTextSize()+10, whitePaint);
		//draw score on bottom left
		canvas.drawText(getContext().getString(R.string.my_score)+": "+Integer.toString(myScore), 10, 
				screenH-whitePaint.getTextSize()-10, whitePaint);
		//draw x cards at top left (for computer)
		for (int i=0; i<oppHand.size(); i++) {
			canvas.drawBitmap(cardBack, i*5*scale, whitePaint.getTextSize()+50*scale, null);
		}
		//draw draw pile
		if (!deck.isEmpty())
			canvas.drawBitmap(cardBack, screenW/2-cardBack.getWidth()-10, screenH/2-cardBack.getHeight()/2, null);
		//draw play pile
		if (!playPile.isEmpty()) 
			canvas.drawBitmap(playPile.get(0).getBitmap(), screenW/2+10, screenH/2-cardBack.getHeight()/2, null);
		//draw discard pile
		if (!discardPile.isEmpty()) {
			int discardSize = discardPile.size();
			canvas.drawBitmap(discardPile.get(discardSize-1).getBitmap(),
					screenW-discardPile.get(0).getBitmap().getWidth()-3*scale, screenH/2-cardBack.getHeight()/2, null);
		}
		//draw rotate button
		if (myHand.size() > 7) {
			canvas.drawBitmap(nextCardButton, 
					screenW - nextCardButton.getWidth() - 30*scale, screenH - nextCardButton.getHeight() - scaledCardH- 90*scale, null);
		}
								
		//draw cross button to sort card from low to high point
		canvas.drawBitmap(crossDownButton, 3*scale, screenH - crossDownButton.getHeight() - scaledCardH- 80*scale, null);
				
		//draw my hand at bottom
		for (int i=0; i<myHand.size(); i++) {
			//if this is the card the user is moving around the screen
			if (i==movingCardIdx) { 
				canvas.drawBitmap(myHand.get(i).getBitmap(), movingX, movingY, null);
			}
			else {
				//only the first 7 cards are shown
				if (i<7) {
					// Cards from index 7 on are not drawn; the rotate button brings them forward.
					canvas.drawBitmap(myHand.get(i).getBitmap(), 
							i*(scaledCardW + 5), screenH - scaledCardH - whitePaint.getTextSize()-50*scale, null);
				}
				
			}
		}
		//keeps the loop running
		invalidate();
	}
	
	@Override
    public boolean onTouchEvent(MotionEvent event) {
		
		int eventaction = event.getAction(); 
		
		int X = (int)event.getX(); 
		int Y = (int)event.getY(); 
	
		switch (eventaction ) 
		{ 
		case MotionEvent.ACTION_DOWN: // touch down so check if the finger is on a card
			//check touch on my hand and possible cards
			if (myTurn) { //first check if it is my turn
				// Uses the same x spacing as onDraw but only a lower bound on y. Any touch at or
				// below the top of the hand row picks the drawn card in that column, and a later
				// matching index overwrites an earlier one.
				for (int i=0; i<myHand.size() && i<7; i++) {
					if (X > i*(scaledCardW + 5) && X < i*(scaledCardW + 5) + scaledCardW
							&& Y > screenH - scaledCardH - whitePaint.getTextSize()-50*scale){ //position in my hand 
			    			movingCardIdx = i;
			    			movingX = X - (int)(30*scale); //keeps card centered horizontally on finger
			    			movingY = Y - (int)(70*scale); //keeps card centered vertically slightly above finger
			    		}
				}
			}
			break;
		 
		case MotionEvent.ACTION_MOVE:// touch drag
			//just move the card to new position on user drag
			movingX = X - (int)(30 * scale); //keeps card centered horizontally on finger
			movingY = Y - (int)(70 * scale); //keeps card centered vertically slightly above finger
		break; 
		 
		case MotionEvent.ACTION_UP: // touch drop - just do things here after dropping 
			//check if a card was dropped on the play area
			if (movingCardIdx > -1 && 
					X > screenW/2-100*scale && X < screenW/2+100*scale && 
					Y > screenH/2-100*scale && Y < screenH/2+100*scale){ 
				// Branch order matters: following with the last card ends the hand before ranks
				// are compared. Suits are never 0, so this branch and the next apply only when a
				// card has been led.
				if (myHand.get(movingCardIdx).getSuit() == validSuit && myHand.size() == 1) {
					playPile.add(myHand.get(movingCardIdx)); //add card to play pile
										
					myHand.remove(movingCardIdx); //remove card from user hand
										
					for (int i = playPile.size()-1; i>=0; i--) {
						discardPile.add(playPile.get(i));
						playPile.remove(i);
					}
										
					endHand();	
				}
				else if (myHand.get(movingCardIdx).getSuit() == validSuit) {
					// Beating the led card keeps the turn, and validSuit is reset below, so the
					// player leads the next trick.
					if (myHand.get(movingCardIdx).getRank() > validRank) { //player wins
						myTurn = true; 
						playPile.add(myHand.get(movingCardIdx)); //add card to play pile
						//Toast when player win
						
						toast = Toast.makeText(myContext, R.string.you_win_please_choose_the_next_card, Toast.LENGTH_SHORT );
                        toast.setGravity(Gravity.CENTER, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics()));
                        toast.show();
						
						Log.i("ACTION_UP","player win");
						Log.i("ACTION_UP", "playPile Size="+playPile.size());
					}
					else { //player loses
						playPile.add(myHand.get(movingCardIdx)); //add card to play pile
						toast = Toast.makeText(myContext, R.string.you_loose, Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics()));
                		toast.setDuration(Toast.LENGTH_SHORT);
                        toast.show();
                        
						Log.i("ACTION_UP","player loose");
						Log.i("ACTION_UP", "playPile Size="+playPile.size());
						myTurn = false;
					}
					myHand.remove(movingCardIdx); //remove card from user hand
						validSuit = 0;
												
					// Iterating backwards lets remove(i) leave the indexes still to visit
					// unchanged. playPile's first card is added last, so onDraw shows it on top of
					// the discard pile.
					for (int i = playPile.size()-1; i>=0; i--) {
							discardPile.add(playPile.get(i));
							playPile.remove(i);
					}
						
				
					if (!myTurn) { 
						Log.i("ACTION_UP", Integer.toString(Thread.currentThread().getStackTrace()[3].getLineNumber())+"Player loose -> makeComputerPlay()");
						makeComputerPlay(); //computer makes play
					}
				}
				else if (validSuit == 0 && myHand.size() == 1) { //last card with no cards in play, end of hand
					playPile.add(myHand.get(movingCardIdx)); //add card to play pile
					
					myHand.remove(movingCardIdx); //remove card from user hand
											
					for (int i = playPile.size()-1; i>=0; i--) {
						discardPile.add(playPile.get(i));
						playPile.remove(i);
					}
										
					endHand();	
				}
				else if (validSuit == 0) { //there are no cards in play in this hand; computer turn
					myTurn = false; //set user turn off
					// Suit and rank are read before remove, because movingCardIdx points at this
					// card only while it is still in the hand.
					validSuit = myHand.get(movingCardIdx).getSuit(); //set up the suit that's in play
					validRank = myHand.get(movingCardIdx).getRank();
					playPile.add(myHand.get(movingCardIdx)); //add card to play pile
					myHand.remove(movingCardIdx); //remove card from user hand
					makeComputerPlay(); //computer makes play
				}
				
				// Counts every drop of a held card in the play area, whether or not the drop was
				// accepted.
				setAdsIncrement();
			}
			else if (movingCardIdx == -1 && myTurn && !myHand.isEmpty() &&
					X > screenW/2-100*scale && X < screenW/2+100*scale && 
					Y > screenH/2-100*scale && Y < screenH/2+100*scale) {
					//there are no cards in play this hand; player sets the play
					if (validSuit == 0) { 
						toast = Toast.makeText(myContext, R.string.now_it_s_your_turn_please_choose_a_card_in_your_hand, Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics()));
                		toast.setDuration(Toast.LENGTH_SHORT);
                		toast.show();
					}
					else {
						// The player may draw only while holding no card of the led suit.
						if (checkForValidDraw()) { //draw when there is no valid play in the hand
							drawCard(myHand);
						}
						else {
							
							toast = Toast.makeText(myContext, R.string.you_have_a_valid_play, Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics()));
                    		toast.setDuration(Toast.LENGTH_SHORT);
                    		toast.show();
						}
					}	
			}
			else if (myHand.size() > 7 && X > screenW - nextCardButton.getWidth() - 30*scale && Y > screenH - nextCardButton.getHeight() - scaledCardH - 90*scale
					&& Y < screenH - nextCardButton.getHeight() - scaledCardH- 60*scale) {
				// Rotating by 1 moves the last card to index 0, e.g. [a, b, ..., h] becomes [h, a,
				// ..., g]. Each tap brings one hidden card into the visible seven.
				Collections.rotate(myHand, 1);
			}
			else if (X >= 3 && X <= crossDownButton.getWidth()+3 && !myHand.isEmpty()
					&& Y > screenH- crossDownButton.getHeight()-scaledCardH-80*scale 
					&& Y < screenH-scaledCardH-60*scale) {
				//sort hand
				Collections.sort(myHand, new CustomComparator());
				Log.i("ACTION_UP", "crossDownButton is clicked");
			}
			
				// Reset on every release so the next touch starts without a held card.
				movingCardIdx = -1; //set moving index back to -1
									
		break; 
	
		
		} 
		//redraw the screen 
		invalidate(); 
		return true;
    }
	
	
	/**
	 * Builds 52 cards with id = rank + suit*100, the rank part running 2 to 14 and the suit part
	 * 100 to 400; e.g. suit 2 and tempRank 110 give id 310. Each card needs a drawable named
	 * card<id>.
	 */
	private void initCards() {
		for (int suit = 0; suit < 4; suit++){
			for (int tempRank = 102; tempRank < 115; tempRank++) {
				int tempId = tempRank + suit*100;
				Card tempCard = new Card(tempId);
				//create bitmap for this card
           		int resourceId = getResources().getIdentifier("card"+tempId, "drawable", myContext.getPackageName());
				Bitmap tempBitmap = BitmapFactory.decodeResource(myContext.getResources(), resourceId);
           		
				// The card size comes only from the width, e.g. screenW 800 gives 100 x 128.
				scaledCardW = screenW / 8;
				scaledCardH = (int)(scaledCardW*1.28);
				Bitmap scaledBitmap = Bitmap.createScaledBitmap(tempBitmap, scaledCardW, scaledCardH, false);
           		
				tempCard.setBitmap(scaledBitmap);
				deck.add(tempCard);
       		}
		}
	}
	
	/**
	 * Cards leave the front of the deck and go to the front of the hand, so a drawn card lands
	 * among the visible seven. With an empty deck the hand takes the led card from playPile
	 * instead, which must not be empty, and the other side leads next.
	 */
	private void drawCard(List<Card> handToDraw) {
		if (deck.isEmpty()) { //if deck is empty take the card from the play pile
			Log.i("drawCard", "deck is empty. myTurn="+Boolean.toString(myTurn));
			handToDraw.add(0, playPile.get(0)); //draw card into hand
			playPile.remove(0);
			
			
			
			if (myTurn)
			{
				myTurn = false;
				validSuit = 0;
										
				Log.i("drawCard", "deck is empty. Then makeComputerPlay()");
				makeComputerPlay(); //computer makes play
									
			}
			else
			{
				myTurn = true;
				Log.i("drawCard","deck is empty. myTurn become"+Boolean.toString(myTurn)+". Then toast. should myTurn");
				
				toast = Toast.makeText(myContext, R.string.now_it_s_your_turn , Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics()));
				toast.setDuration(Toast.LENGTH_SHORT);
                toast.show();
                
				//set suit to initial state
				validSuit = 0;
			}
		}
		else {
			handToDraw.add(0,deck.get(0)); //draw card into hand
			deck.remove(0);
			Log.i("drawCard", "After draw, deck.size()="+Integer.toString(deck.size()));
		}
	}
	
	/**
	 * Deals seven cards each, alternating. The deck must hold at least 14 cards so drawCard never
	 * falls back to the play pile here.
	 */
	private void dealCards() {
		Collections.shuffle(deck, new Random());
		for (int i=0; i<7; i++) {
			drawCard(myHand);	
			drawCard(oppHand);
		}
	}
	
	/**
	 * Returns true only when no card in the hand matches the led suit. An empty hand also returns
	 * true.
	 */
	private boolean checkForValidDraw() {
		
		//check for a valid play and return true if none 
		boolean canDraw = true;
		
		for (int i=0; i<myHand.size(); i++) {
			int tempSuit = myHand.get(i).getSuit();
			
			if (validSuit == tempSuit) {
				canDraw = false;
			}
		}
		
		return canDraw;
	}
	
	private void makeComputerPlay() {
		int tempPlay = 0;
		//check if this is new hand and there are only 1 card in computer hand
		if (validSuit == 0 && oppHand.size() == 1) 
		{
			// A computer lead with its last card ends the hand at once.
			playPile.add(oppHand.get(0)); //add card to play pile
			oppHand.remove(0); //remove card from computer hand
			for (int i = playPile.size()-1; i>=0; i--) {
				discardPile.add(playPile.get(i));
				playPile.remove(i);
			}
										
			endHand();
		}
		else if (validSuit == 0) { //there are no cards in play in this hand
			
			tempPlay = computerPlayer.chooseCard(oppHand); //have computer choose first play
			Log.i("makeComputerPlay","validSuit==0, tempPlay="+Integer.toString(tempPlay));
			// Integer division drops the rank: 312/100 = 3, so validSuit is 300 and validRank is
			// 12.
			validSuit = Math.round(tempPlay/100)*100; //set the valid suit to look for
			validRank = tempPlay - validSuit;
			// Each id occurs once in a 52-card deck, so removing inside the loop skips only cards
			// that cannot match.
			for (int index=0; index<oppHand.size(); index++) {
				
				Card tempCard = oppHand.get(index);
				
				if (tempPlay == tempCard.getId()) {
					playPile.add(0, oppHand.get(index)); //play the chosen card
					oppHand.remove(index); //remove the card from computer hand
				}	
			}
			myTurn = true;
			toast = Toast.makeText(myContext, R.string.now_it_s_your_turn, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics()));
    		toast.setDuration(Toast.LENGTH_SHORT);
    		toast.show();	
		}
		else {
			Log.i("makeComputerPlay","validSuit!=0, deck.size()="+Integer.toString(deck.size()));
			//check for valid play and draw card if no valid play
			while (tempPlay == 0 && !myTurn) {
				tempPlay = computerPlayer.makePlay(oppHand, validSuit, validRank); //make a play
				
				if (tempPlay == 0)
				{
					drawCard(oppHand);
				}
			}
			
			if (tempPlay != 0)
			{
				// The chosen card is taken to be of the led suit, so subtracting validSuit leaves
				// its rank.
				int tempRank = tempPlay - validSuit;
				
				for (int index=0; index<oppHand.size(); index++) 
				{
					Card tempCard = oppHand.get(index);
					if (tempPlay == tempCard.getId()) {
						playPile.add(0,oppHand.get(index)); //play the chosen card
						oppHand.remove(index); //remove the card from computer hand
					}	
				}
				
				for (int i = playPile.size()-1; i>=0; i--) {
					discardPile.add(playPile.get(i));
					playPile.remove(i);
				}
					
				if (oppHand.isEmpty()) {
					endHand();
				}
				else {
					validSuit = 0;
					// The computer follows only a card the player led, so a higher led rank means
					// the player takes the trick and leads next.
					if (validRank > tempRank) { //check if player wins
						toast = Toast.makeText(myContext, R.string.you_win_now_it_s_your_turn, Toast.LENGTH_SHORT);
			            toast.setGravity(Gravity.CENTER, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics()));
						toast.setDuration(Toast.LENGTH_SHORT);
			            toast.show();
				
						myTurn = true;
					}
					else {
						toast = Toast.makeText(myContext, R.string.you_loose, Toast.LENGTH_SHORT);
			            toast.setGravity(Gravity.CENTER, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics()));
						toast.setDuration(Toast.LENGTH_SHORT);
            			toast.show();
            			
            			myTurn = false;
            			Log.i("makeComputerPlay","You Loose");
            			// The computer took the trick and leads again; each consecutive computer
            			// win adds one level of recursion.
            			makeComputerPlay();//computer's turn
					}
				}
			}
		}
		
		   
	}
	
	/**
	 * Each side scores the rank sum of the cards left in the other side's hand; e.g. a computer
	 * holding ranks 3 and 12 adds 15 to myScore. scoreThisHand totals both sides and is reset in
	 * initNewHand.
	 */
	private void updateScores() {
		//add only points of computer hand to my score and of user to comp score
		for (int i=0; i<myHand.size(); i++) {
			oppScore += myHand.get(i).getRank();
			scoreThisHand += myHand.get(i).getRank();
		}
		for (int i=0; i<oppHand.size(); i++) {
			myScore += oppHand.get(i).getRank();
			scoreThisHand += oppHand.get(i).getRank();
		}
	}
	
	private void endHand() {
		//create the dialog
		final Dialog endHandDialog = new Dialog(myContext);
		endHandDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    	endHandDialog.setContentView(R.layout.end_hand_dialog);
		endHandDialog.setCanceledOnTouchOutside(false); //disables dialog dismiss feature when touching outside it
    	
    	// Must run before the text below reads scoreThisHand.
    	updateScores();
    	
    	TextView endHandText = endHandDialog.findViewById(R.id.endHandText);
    	if (myHand.isEmpty())
    		endHandText.setText(getResources().getString(R.string.you_went_out_and_got)+" "+scoreThisHand+" points!");
    	else if (oppHand.isEmpty())
    		endHandText.setText(getResources().getString(R.string.the_computer_went_out_and_got)+" "+scoreThisHand+" points.");
    	
		//detect button press
    	Button nextHandButton = endHandDialog.findViewById(R.id.nextHandButton);
    	// OnClickListener resolves to View.OnClickListener, inherited by this View subclass.
    	nextHandButton.setOnClickListener(new OnClickListener() {
    		@Override
    		public void onClick(View v) {
    			initNewHand();
    			endHandDialog.dismiss();
    		}
    	});
    	//detect back key press
    	endHandDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
    		@Override
    		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
    			//was the back button pressed?
    			if (keyCode == KeyEvent.KEYCODE_BACK) {
    				//start the next hand
    				initNewHand();
    		        //dismiss the dialog
    		    	endHandDialog.dismiss();
    			}
    			// Every key is consumed and outside touches do not cancel, so the dialog closes
    			// only by starting the next hand.
    			return true;
    		}
    		});
    	//display the dialog
    	endHandDialog.show();
		
	}
	
	private void initNewHand() {
		
		scoreThisHand = 0;
		Log.i("initNewHand", "myHand is empty="+Boolean.toString(myHand.isEmpty()));
		// Whoever went out leads the next hand.
		if (myHand.isEmpty()) { //user went out
			myTurn = true;
		}
		else if (oppHand.isEmpty()){ //computer went out
			myTurn = false;
		}
		// All piles go back to the deck before they are cleared, restoring the 52 cards that
		// dealCards reshuffles.
		deck.addAll(discardPile);
		deck.addAll(myHand);
		deck.addAll(oppHand);
		deck.addAll(playPile);
		Log.i("initNewHand", "deck size:"+Integer.toString(deck.size()));
		
		discardPile.clear();
		playPile.clear();
		myHand.clear();
		oppHand.clear();
		
		dealCards();
		// Reset so the first play of the new hand is a lead.
		validSuit = 0;
	
		if (!myTurn)
			makeComputerPlay();
		else{
			toast = Toast.makeText(myContext, R.string.now_it_s_your_turn, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics()));
    		toast.setDuration(Toast.LENGTH_SHORT);
    		toast.show();
    		Log.i("initNewHand", "Toast: Now, it's your turn");
		}
	}
	
	public int getScore() {
		// Difference of the two totals; negative when the computer is ahead.
		return myScore - oppScore;
	}
	
	//points currency
	private void setAdsIncrement()
	{
		SharedPreferences.Editor adsEdit = gamePrefs.edit();
		int ads = gamePrefs.getInt("ads", 0);
		String unlocked = gamePrefs.getString("unlocked","");
		Log.i("GameView","ads="+Integer.toString(ads));
		Log.i("GameView","unlocked="+unlocked);
		
		// The first call only sets things up: unlocked was read before "no" is written, and ads
		// goes from 0 to 1, so counting starts on the next call. Any stored value other than "no"
		// stops counting.
		if (unlocked.equals("no") && ads > 0)
		{
			ads++;
			adsEdit.putInt("ads", ads);
			adsEdit.commit();
			
			// Prompts at 10, 30 and 60, then every 20 after that: 80, 100, 120 and so on.
			if (ads == 10 || ads == 30 || ads == 60 || (ads > 60 && ads % 20 == 0))
			{
				 //custom dialog
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(myContext);
					 
						// set title
						alertDialogBuilder.setTitle("Please Download");
					 
						// set dialog message
						alertDialogBuilder
							.setMessage(R.string.get_min_point_to_unlock)
							.setCancelable(false)
							.setPositiveButton(R.string.ok,new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,int id) {
									// if this button is clicked, close
									// the dialog and show the offers
									dialog.cancel();
									
									// Tapjoy
									TapjoyConnect.getTapjoyConnectInstance().showOffers();
										
								}
							  });
					 
							// create alert dialog
							AlertDialog alertDialog = alertDialogBuilder.create();
					 
							// show it
							alertDialog.show();
			}
		}
		
		if (unlocked.length() == 0)
		{
			adsEdit.putString("unlocked", "no");
			adsEdit.commit();
		}
		
		if (ads == 0)
		{
			adsEdit.putInt("ads", 1);
			adsEdit.commit();
		}
		
	}
	
	
	
	public void setHighScore()
	{
		int exScore = getScore();
		Log.i("GameView","score="+Integer.toString(exScore));
		SharedPreferences.Editor scoreEdit = gamePrefs.edit();
		// Locale.US keeps month names in English. The pattern yields no " : " or "|", so each
		// entry splits back into date and score.
		DateFormat dateForm = new SimpleDateFormat("dd MMMM yyyy", Locale.US);
		String dateOutput = dateForm.format(new Date());
		// Stored as up to ten "date : score" entries joined by "|".
		String scores = gamePrefs.getString("highScores", "");
		if(scores.length()>0)
		{
			List<Score> scoreStrings = new ArrayList<Score>();
			// split takes a regex, so the pipe is escaped.
			String[] exScores = scores.split("\\|");
			//split exScores into component parts
			for(String eSc : exScores){
				String[] parts = eSc.split(" : ");
				// parseInt throws NumberFormatException if an entry's score part is not an
				// integer.
				scoreStrings.add(new Score(parts[0], Integer.parseInt(parts[1])));
			}
			//add new score
			Score newScore = new Score(dateOutput, exScore);
			scoreStrings.add(newScore);
			//sort
			Collections.sort(scoreStrings);
			//get top ten
			StringBuilder scoreBuild = new StringBuilder("");
			// Keeps the first ten after sorting by Score's own ordering.
			for(int s=0; s<scoreStrings.size(); s++)
			{  
				if(s>=10) break;
				if(s>0) scoreBuild.append("|");
				scoreBuild.append(scoreStrings.get(s).getScoreText());  
			}
					
			//write to prefs
			scoreEdit.putString("highScores", scoreBuild.toString());
			scoreEdit.commit();
		}
	
		else{//no existing scores
			scoreEdit.putString("highScores", dateOutput+" : "+exScore);
			scoreEdit.commit();
		}   
	}
}
