/*
 * Runs a vine-swinging koala game from shared static state: the koala's grab point, scroll offset
 * and per-vine arrays are read and written by every method. init loads images, creates sprites and
 * fills the first vines through generate; update then runs one frame of swinging, sliding,
 * jumping, grabbing, item spawning and win/lose checks, and render draws the result. generate
 * refills the 15-slot vine ring in halves as bineIndex advances. Separate entry points handle the
 * two-page guide overlay, level intro, result screen and level-select map. Positions use
 * whole-degree sine and cosine scaled by 256.
 */
package unnamed;

public final class KoalaGame2 {

  /**
   * World-to-screen scroll offset: a vine at world x bineX[i] appears at screen x bineX[i] -
   * treeLeft.
   */
  public static int treeLeft;
  public static String treeSprite;

  public static String koalaSprite;
  public static String koalaFallSprite;
  /**
   * 0 hangs on a vine, 1 is airborne after a jump and catches the next vine it passes, 2 slid off
   * the end of a kind 2 or 3 vine and only falls.
   */
  public static int koalaState;
  public static int koalaX;
  public static int koalaY;
  public static int koalaWidth = 80;
  public static int koalaHeight =  80;
  /**
   * Offsets from the grab point to the sprite's top-left corner; init rescales them once, e.g.
   * with a frame width of 80 this becomes 78*80/100 = 62.
   */
  public static int koalaOffsetX = 78;
  public static int koalaOffsetY = 81;
  /**
   * Fixed screen x of the koala; the world scrolls through treeLeft instead of the koala moving.
   */
  public static int koalaScreenX = 100;



// grab position along the current vine
public static int grabPosition;
// lowest grab position on a vine, just below the leaf
public static int grabStart;
/**
 * Slide speed in hundredths of a pixel: it grows by 8 a frame and grabPosition moves by speed/100,
 * so the first pixel of movement comes after 13 frames (104/100 = 1).
 */
public static int koalaSpeedY;
/**
 * Count of vines reached so far; it only grows, and the ring slot is bineIndex % bineNum.
 */
public static int bineIndex;
/**
 * generate resets this to 15, the ring size used during play.
 */
public static int bineNum = 100;
/**
 * Per-vine arrays indexed by ring slot; generate reallocates them at length 15 when phase is 0.
 */
public static int[] bineKind = new int[KoalaGame2.bineNum];
/**
 * Swing frame 0..10, indexing both bineRun and bineXs; 5 hangs straight down and each step away
 * tilts 10 degrees.
 */
public static int[] bineHeight = new int[KoalaGame2.bineNum];
public static int[] bineX = new int[KoalaGame2.bineNum];
public static int[] bineSpeed = new int[KoalaGame2.bineNum];

/**
 * Countdown of frames until the next swing step, reloaded from bineSpeed.
 */
public static int[] bineTime = new int[KoalaGame2.bineNum];
/**
 * 0 steps bineHeight up, 1 steps it down; flips at the swing limits.
 */
public static int[] direction = new int[KoalaGame2.bineNum];
/**
 * Swing reach: update bounces bineHeight between 4 - binelength and 6 + binelength.
 */
public static int[] binelength = new int[KoalaGame2.bineNum];
public static int bineY = 0;
 /**
  * Base in the jump formula; vines with a higher bineSpeed (slower swings) give weaker jumps.
  */
 public static int dis = 5;
 public static String leaf = "leaf";




 public static String items;
 /**
  * One entry per falling item slot: -1 is free, otherwise the item kind (3, 4 or 5) shown by
  * sprite "item"+i.
  */
 public static int[] itemkind = new int[5];
 public static int itemwidth = 40;
/**
 * Counts of collected items of kinds 3, 4 and 5 at indexes 0, 1 and 2, shown on the result screen.
 */
public static int[] juice = new int[3];

/**
 * Set on the first init so the rescaling of offsets, maxjump and bineXs runs only once even if
 * init runs again.
 */
public static boolean first = false;


/**
 * World x where generate places the next vine; it keeps growing across refills so new vines
 * continue to the right.
 */
public static int x;

/**
 * 0 before the first fill; afterwards alternates 1 and 2 to choose which half of the vine ring
 * generate refills next.
 */
public static int phase;


public static String tree;
public static String help;
public static String helpcontent1;
public static String helpcontent2;
public  static boolean helpToShow;
public  static boolean helpContent1ToShow;
public  static boolean helpContent2ToShow;

public static String bine;
public static String leafs;
public static String leafactive;
public static String levels;
public static String levelselected;

  /**
   * Order matters here: all vine frame images are loaded before generate and render use them, and
   * phase is zeroed before generate so its phase guard lets the full fill run.
   */
  public static final void init() {
  Display2.loadImage(GameMain.gameDir,GameMain.gameBg);  
     //背景
  tree = "bgfront";
  Display2.loadImage(GameMain.gameDir,tree);  
  treeSprite = "tree";
  Display2.loadImage(GameMain.gameDir,treeSprite); 

  Display2.loadImage(GameMain.gameDir,leaf); 
for(int i=0;i< bineRun.length;i++){
	for(int j=0;j<bineRun[i].length;j++){
	  Display2.loadImage(GameMain.gameDir,bineRun[i][j]); 
} 
}
// Resets the level: scroll, vine ring, grab point and koala state all start fresh.
treeLeft = 0;
phase = 0;
generate(phase);
bineIndex = 0;
// The lowest grab point sits 5 pixels below the leaf image, so the koala never grabs above the
// leaf.
grabStart  = Display2.getImageHeight(leaf) +5 ;  
grabPosition =  grabStart;
koalaSpeedY = 0;
koalaState = 0;

// The koala's box size comes from the first frame of its animation resource, replacing the 80x80
// defaults.
koalaWidth = ResourceTable.frameWidths[ResourceTable.findIndex("koalapull")][0];
koalaHeight = ResourceTable.frameHeights[ResourceTable.findIndex("koalapull")][0];
koalaX = 50;
koalaY = 50;
koalaSprite = "koalapull";
koalaFallSprite = "koalafall";
Display2.createSprite(koalaSprite,"koalapull", koalaX, koalaY);  
Display2.createSprite(koalaFallSprite,"koalafall", koalaX, koalaY);
Display2.setSpriteAction(koalaSprite, 0, -1, 0); 
items = "item";
// Sprite "item0" is created up front so its size can be read and so the intro and result screens
// can draw it as an icon.
Display2.createSprite(items + 0,"items",0, 0);  

itemkind = new int[5];
for(int i = 0;i<itemkind.length;i++){
	itemkind[i]=-1;
	};
// Items are treated as squares of this size in overlap and removal tests.
itemwidth = Display2.getLabelHeight(items+0);

juice = new int[3];


helpcontent1 = "guidetipbox";
Display2.loadImage(GameMain.gameDir,helpcontent1); 
helpcontent2 = "guidetip1";
Display2.loadImage(GameMain.gameDir,helpcontent2); 
help = "guidetip2";
Display2.loadImage(GameMain.gameDir,help);  
bine = "bine45";
Display2.loadImage(GameMain.gameDir,bine);
leafs = "leaf"; 
Display2.loadImage(GameMain.gameDir,leafs);
leafactive = "leaf1"; 
Display2.loadImage(GameMain.gameDir,leafactive);
levels = "maplevelshow"; 
Display2.loadImage(GameMain.gameDir,levels);
levelselected = "maplevelshow1"; 
Display2.loadImage(GameMain.gameDir,levelselected);  
// One-time scaling by resolution tier: tier 0 uses 50% and tier 1 70% of the bineXs anchors and
// smaller maxjump values; other tiers keep the table values.
if(!first){

     first = true;
		    // Integer math, e.g. 81*80/150 = 43 for the Y offset.
		    koalaOffsetX = koalaOffsetX*koalaWidth/100;
		    koalaOffsetY = koalaOffsetY*koalaHeight/150;

		if(ScreenManager.resolutionTier==0){
	  maxjump[0] = 127;
	  maxjump[1] = 74;
	  maxjump[2] = 127;
	  maxjump[3] = 80;
	  for(int i=0;i<bineXs.length;i++){
		for(int j=0;j<bineXs[i].length;j++){
			bineXs[i][j] =bineXs[i][j] *50/100;
			
			
		}
		
	   }
	  
			  }
		else if(ScreenManager.resolutionTier==1){
			 
			  maxjump[0] = 170;
			  maxjump[1] = 100;
			  maxjump[2] = 170;
			  maxjump[3] = 100;
			  for(int i=0;i<bineXs.length;i++){
				for(int j=0;j<bineXs[i].length;j++){
					bineXs[i][j] =bineXs[i][j] *70/100;
					
				}
			}
			  
		}}
			}
  
  

	/**
	 * Fills vine slots with random kind, swing, speed and world x; each call refills only part of
	 * the ring so the slots the koala is on are untouched.
	 */
	public static final void generate(int phase) {
		  // Only a call carrying the current phase runs, so a repeated trigger in a later frame
		  // does nothing once the phase has flipped.
		  if (phase != KoalaGame2.phase) {
		    return;
		  }
		  bineNum = 15;
		  int start = 0;
		  int end = bineNum;
		  // Phase 0 fills all 15 slots, phase 1 refills slots 0..8, phase 2 refills slots 9..14;
		  // each run moves to the other refill phase.
		  if(phase == 0) {
			  bineKind = new int[bineNum];
			  bineHeight = new int[bineNum];
			  bineX = new int[bineNum];
			  bineSpeed = new int[bineNum];
			  	direction = new int[bineNum];
			  	bineTime = new int[bineNum];
			  	binelength = new int[bineNum];
			  x=0;
			KoalaGame2.phase = 1;
		    }else if (phase == 1) {
		      start = 0;
		      end = bineNum - 6;
		      KoalaGame2.phase = 2;
		    } else {
		      start = bineNum - 6;
		      end = bineNum;
		     KoalaGame2.phase = 1;
		    }
		  for(int i=start;i< end;i++){
				  // In roundMode 0 the kind comes from the level's bineSeq list (level must be 1
				  // or more, otherwise the slot keeps its value); otherwise any of the 4 kinds.
				  if(GameMain.roundMode == 0){
				  if(GameMain.level > 0){
				  bineKind[i] =bineSeq[GameMain.level-1][Display2.randomInt(bineSeq[GameMain.level-1].length)];
				  }
				  }else{
				  bineKind[i]= Display2.randomInt(4); 
				  }
				  	  
				  // Start frame is random; update pulls it back inside the swing limits over the
				  // following steps.
				  bineHeight[i] = Display2.randomInt(11);
				  direction[i] = Display2.randomInt(2);
				  // Kinds 2 and 3 always get a reach of at least 3; the others at least 1.
				  binelength[i] = Math.max((bineKind[i]>=2?3:1), Display2.randomInt(5));
				  // Short-reach vines wait at least 3 frames per step; kinds 2 and 3 draw from a
				  // smaller random range than 0 and 1.
				  bineSpeed[i] = Math.max((binelength[i]<3?3:0), Display2.randomInt((bineKind[i]>=2?2:5)));
				  bineTime[i] = bineSpeed[i];
				 // Gap budget per vine: 200, 240 or 300 by tier, cut to 3/4 for odd kinds, for
				 // kinds 2 and 3 and after a short-reach previous slot. Example tier 1, kind 3,
				 // previous reach 2: 240 to 180 to 135 to 101.
				 int len = (ScreenManager.resolutionTier == 0 ? 200 :(ScreenManager.resolutionTier == 1 ? 240:300));
				  len = (bineKind[i]%2==1?len*3/4:len);
				  len = (bineKind[i]>=2?len*3/4:len);
				  // Slot 0 never looks back, even in a refill; a phase-2 refill starting at slot 9
				  // looks at slot 8.
				  len =  (i-1>=0?(binelength[i-1]<3?len*3/4:len):len);
				  // The vine lands somewhere in the first half of its budget past x.
				  bineX[i] = x + Display2.randomInt(len/2);
				  // Equivalent to x = bineX[i] + len; e.g. x 0, random 50, len 240 gives bineX 50
				  // and next x 290.
				  x+= bineX[i] -x +len;
				  }
		  }
	
		  

/**
 * One game frame; the argument is not read. Steps run in order: guide input, vine refill, swing,
 * koala by state, items, spawning, then win and lose checks.
 */
public static final void update(boolean gameplayOver){
	int w = GameMain.playAreaWidth;
	final int h = GameMain.playAreaHeight;
	 
	handleHelpInput();
	// While the guide or level intro is up, flush is called every frame.
	if(helpToShow || GameMain.showingLevelIntro){
		Display2.flush();
	}
// Read once per frame so the item spawn check below sees a single value.
boolean newSecond = GameMain.isSecondTicked();
// Kept so items can be shifted by however far the world scrolled this frame.
int oldTreeLeft = treeLeft;
int vineSlot = bineIndex % bineNum;
// In phase 2 slots 0..8 were refilled last; once the koala is in slots 0..5, the slots 9..14 are
// refilled to extend the run.
if(phase == 2){
	if(vineSlot < 6){
		generate(phase);
	}
}
   // swing every vine one step between its limits
   for (int i = 0; i < bineKind.length; i++) {
    // Each vine waits bineTime frames, then moves one frame and reverses at its limits, e.g. reach
    // 2 swings between frames 2 and 8.
    if (bineTime[i] > 0) {
      --bineTime[i];
    } else {
      bineTime[i] = bineSpeed[i];
      if (direction[i] == 0) {
        if (bineHeight[i] < 6 + binelength[i]) {
          ++bineHeight[i];
        } else
          direction[i] = 1;
      } else if (bineHeight[i] > 4 - binelength[i]) {
        --bineHeight[i];
      } else
        direction[i] = 0;
    }
  }

   // Hanging: the koala's position is derived from its vine's anchor, tilt and grab distance.
   if (koalaState == 0) {

    boolean point = false;
    // A tap or hold on the left half of the screen counts as holding; it both slides the koala up
    // toward the leaf and blocks the jump below.
    if(Display2.isPointerTappedIn(0,0,Display2.getScreenWidth()/2,Display2.getScreenHeight())){
    	point = true;
    	Display2.flush();
    }else if(Display2.isPointerHeldIn(0,0,Display2.getScreenWidth()/2,Display2.getScreenHeight())){
    	point = true;
    }
   
    // holding the left half slides the koala back down towards the leaf
    if(point){
    	 	   if(grabPosition> grabStart){
    	 	    	koalaSpeedY = 0;
    	 	        grabPosition -= 2;
    	 	    }
    	 	    if(grabPosition < grabStart){
    	 	    	grabPosition = grabStart;
    	 	    }
    }
    // Tilt is 10 degrees per frame away from 5, capped at 45. Frame 8 gives 30 degrees, so beforex
    // = grabPosition*128/256 = grabPosition/2. Frames below 5 lean the other way.
    int angle = Math.min(10*Math.abs(bineHeight[vineSlot]-5), 45);
   
    // Horizontal offset of the grab point from the anchor; the vertical part uses cosine, e.g. at
    // 30 degrees and grab 100 it is 100*222/256 = 86 down.
    int beforex = grabPosition*sine(angle)/256;
    if(bineHeight[vineSlot]<5){
        beforex = -beforex;
       	}
    
   // Screen position: the vine anchor in world x minus scroll, plus the tilt offset, minus the
   // grab offset inside the sprite.
   koalaX =  bineX[vineSlot]-treeLeft + beforex - koalaOffsetX;
   koalaY =  grabPosition*cosine(angle)/256-koalaOffsetY;

  // The koala does not slide down the vine while paused by the guide or intro, or while the left
  // half is held.
  if (GameMain.showingLevelIntro || helpToShow  || point) {

      }else {

  // Sliding accelerates down the vine until grabPosition reaches the kind's maxjump length.
  if (grabPosition < maxjump[bineKind[vineSlot]]) {
    koalaSpeedY += 8;
    grabPosition += koalaSpeedY / 100;

  }else if(bineKind[vineSlot] < 2){
		  koalaSpeedY = 0;
      }else{
 
                 koalaState = 2;
      
	  }
  }
     // scroll the world so the koala stays at a fixed screen x
   treeLeft += koalaX-koalaScreenX;
   // After scrolling by the difference, the koala is redrawn at the fixed screen x.
   koalaX = koalaScreenX;
   Display2.setLabelPosition(koalaSprite, koalaX, koalaY);
   // The koala frame is counted back from its frame count by the vine's frame, so it tilts along
   // with the vine.
   Display2.setSpriteFrame(koalaSprite, 0, ResourceTable.frameCounts[ResourceTable.findIndex(koalaSprite)][0] - bineHeight[vineSlot]);

   // Any tap outside the left-half hold starts a jump.
   if(!point){
   if(Display2.isPointerTappedIn(0,0,Display2.getScreenWidth(),Display2.getScreenHeight())){
	    koalaSpeedY = 0;
    	koalaState = 1;
    	 
    	  int jump1 = 0;
    	  int jump2 = 0;
    	  // Launch speed grows with tilt and with faster swinging vines; e.g. frame 8, speed 3: x
    	  // 1000+3*2*40 = 1240, y -800-10*3*2 = -860. Frames below 5 launch with less x speed.
    	  jump1 = 1000+(bineHeight[vineSlot]-5)*(dis-bineSpeed[vineSlot])*40;
    	  jump2 = -800-10*Math.abs(bineHeight[vineSlot]-5)*(dis-bineSpeed[vineSlot]);
    	 
    	Display2.setVelocity(koalaSprite, jump1, jump2);
    	Display2.setSpriteAction(koalaSprite, 1, 1,1*3);
    	 		Display2.flush();
    	 		
      }
       }
   }else if( koalaState == 1){
	   
    	// Airborne: constant downward acceleration of 50, applied by the sprite physics.
    	Display2.setAcceleration(koalaSprite, 0, 50);
		      Display2.updateSprite(koalaSprite);
		      // Ceiling at minus half the sprite height, e.g. -40 for an 80-pixel sprite; hitting
		      // it clamps y and stops upward speed.
		      int cutlinrc = 0-(Display2.getLabelHeight(koalaSprite))*1/2;
		    
		      if(Display2.getLabelY(koalaSprite)<=cutlinrc){
		    	  Display2.setLabelPosition(koalaSprite, Display2.getLabelX(koalaSprite), cutlinrc);
		    	  Display2.setVelocity(koalaSprite, Display2.getVelocityX(koalaSprite), 0);
		      }
		    // The sprite's x drift is turned into world scroll, then the sprite is put back at the
		    // fixed screen x.
		    treeLeft += Display2.getLabelX(koalaSprite)-koalaScreenX;
		    Display2.setLabelPosition(koalaSprite,  koalaScreenX,Display2.getLabelY(koalaSprite)); 
		   
      // look for a grab point on one of the next vines; the first catch ends the search
      for(int j = bineIndex +1;koalaState == 1 && j<bineIndex +6;j++){
	// Up to five vines ahead of the current one are tested, sampling grab points every 5 pixels
	// along each.
	int targetSlot = j%bineNum;
  		 // A grab point is computed the same way as the hanging position so a catch does not jump
  		 // the koala.
  		 for(int grab= 0;grab<maxjump[bineKind[targetSlot]];grab+=5){
  			int angle = Math.min(10*Math.abs(bineHeight[targetSlot]-5), 45);
  			int beforex = grab*sine(angle)/256;
 			if(bineHeight[targetSlot]<5){
 				beforex  = -beforex;
 		    }
  			int koalaX =  bineX[targetSlot]-treeLeft+beforex-koalaOffsetX;
  		    int koalaY =  grab*cosine(angle)/256-koalaOffsetY;
  		  
  		    int koalax = Display2.getLabelX(koalaSprite);
  		    int koalay = Display2.getLabelY(koalaSprite);
  		   // A catch needs both axes within 30 pixels of a sampled grab point.
  		   if((Math.abs(koalaX-koalax)<30 && Math.abs(koalaY-koalay)<30 )){
  			   koalaState = 0;
  			   Display2.setVelocity(koalaSprite, 0, 0);
  			   Display2.setAcceleration(koalaSprite, 0, 0);
  			   // Catching above the lowest grab point still starts the koala at grabStart.
  			   grabPosition = Math.max(grab, grabStart);
  			   koalaSpeedY = 0;
  			   // Score is taken before bineIndex moves: skipping ahead pays 100 per vine, e.g.
  			   // catching the second vine ahead gives 200.
  			   GameMain.score+= 100*(j-bineIndex);
  			   bineIndex = j;
  			   // In phase 1, reaching slot 10..14 refills slots 0..8 ahead of the wrap.
  			   if(phase == 1 &&  bineIndex%bineNum >bineNum-6 ){
  				   generate(phase);
  			   }
  			   
  				   break;
  		   }
  		   
  		 }
      }
   }else{
   
   	   // State 2 just falls; no grab test runs, so only the lose check can end it.
   	   Display2.setAcceleration(koalaSprite, 0, 50);
   		      Display2.updateSprite(koalaSprite);
   }
      
   // Items fall under their own acceleration and move with the world scroll.
   for(int i= 0;i<itemkind.length;i++){
	   if(itemkind[i] >= 0){
		   Display2.updateSprite(items + i);
		    Display2.setLabelPosition(items + i, Display2.getLabelX(items + i)+(oldTreeLeft-treeLeft),Display2.getLabelY(items + i)); 
		   // Items below the same line used by isKoalaLow are dropped; the overlap test below then
		   // sees -1, which collectItem ignores.
		   if(Display2.getLabelY(items + i)>Display2.getScreenHeight()*3/4-itemwidth)
			   itemkind[i] = -1;
		   // Both the koala and the item are treated as boxes from their label positions.
		   if(GameMain.isOverlapping( Display2.getLabelX(koalaSprite),Display2.getLabelY(koalaSprite),koalaWidth,koalaHeight,Display2.getLabelX(items + i),Display2.getLabelY(items + i), itemwidth, itemwidth)){
			   collectItem(itemkind[i]);
			   itemkind[i]=-1;	   
		   }	   
	   }
		   
	   }
 
   
 // New items appear only during play, on a new second when the clock is even.
 if(!helpToShow && !GameMain.showingLevelIntro){
	 
  if(newSecond && GameMain.time % 2 == 0){
     
      for(int i= 0;i<itemkind.length;i++){
    	  if(itemkind[i] ==-1){
        	 int[] kinds = new int[] { 3, 4, 5 };
        	  // Levels within itemseq use their own list; levels past it fall back to kinds 3, 4
        	  // and 5.
        	  if(GameMain.level <= itemseq.length){kinds = itemseq[GameMain.level-1];}
        	  // An empty list (levels 1 to 7) spawns nothing.
        	  if(kinds.length ==0){break;}
        	  int kind = kinds[Display2.randomInt(kinds.length)];
        	  
        	  // Spawn x is three quarters across the play width plus a random amount; drop
        	  // acceleration is 6 plus randomInt(8).
        	  int itemX = (3*w)/4+Display2.randomInt(w/4-h);
        	  int length = 6+Display2.randomInt(8);
        	  Display2.createSprite( items + i, "items",itemX, 0);  
        	  Display2.setSpriteFrame(items + i, 0, kind);
        	  Display2.setAcceleration(items + i, 0, length);
        	 itemkind[i] = kind;
        	 // Keeps the item from starting past w - h minus its width.
        	 if(itemX > w-h-Display2.getLabelWidth(items+i)){
        		 itemX =  w-h-Display2.getLabelWidth(items+i);
        		  Display2.setLabelPosition(items + i, itemX, 0);                  
        	 }
        	 // At most one item spawns per trigger, in the first free slot.
        	 break; 
    	 
         }
         
        }
     
      }	
 }
   
 
   // Win when points earned this round (score minus savedScore) reach the level's stars target;
   // levels past the table or with a target of 0 or less use 99999.
   if(GameMain.score- GameMain.savedScore>=(GameMain.level>stars.length||stars[GameMain.level-1]<=0?99999:stars[GameMain.level-1])){
	   if(GameMain.roundMode == 1)
		   GameMain.level +=1;
	   else{
		    GameMain.openWin();
	   }
}
   // The lose check runs every frame the koala is low, repositioning the fall sprite at the koala
   // each time.
   if(isKoalaLow()){
   	 GameMain.openLose();
   	  
   	   Display2.flush();
   	   Display2.setLabelPosition(koalaFallSprite,Display2.getLabelX(koalaSprite), Display2.getLabelY(koalaSprite)); 
         Display2.setSpriteAction(koalaFallSprite, 0, 1, 0);

   }
}


  /**
   * Draws back to front: foreground, vines and leaves, items, koala, frame edges, then the guide
   * overlay.
   */
  public static final void render(){
    int h = Display2.getScreenHeight();
    int fh = Display2.getImageHeight(tree);
    
   Display2.drawImage(tree,  (Display2.getScreenWidth() -  Display2.getImageWidth(tree))/2, h - fh, 0);
   
    for (int i = 0; i < bineNum; i++) {
      // Subtracting bineXs puts the vine's anchor pixel at bineX - treeLeft; only vines whose left
      // edge is on or left of the screen's right edge are drawn.
      if (bineX[i] - treeLeft - bineXs[bineKind[i]][bineHeight[i]] <= Display2.getScreenWidth()) {
    	 Display2.drawImage(bineRun[bineKind[i]][bineHeight[i]], bineX[i] - treeLeft - bineXs[bineKind[i]][bineHeight[i]], bineY, 0);
        // Each leaf is centred on its vine's anchor at the top of the screen.
        Display2.drawImage(leaf, bineX[i] - treeLeft-  Display2.getImageWidth(leaf)/2 , 0, 0);
      }
    }

    for (int i = 0; i < itemkind.length; i++) {
        if(itemkind[i] >= 0)
        Display2.drawSprite(items+i,0);
}
   
   // The fall sprite replaces the koala once the koala is low.
   if(isKoalaLow()){
	   
	    Display2.drawSprite(koalaFallSprite,0);  
	  }else{
		  Display2.drawSprite(koalaSprite,0); 
	  }

   // The tree image is drawn at both screen edges, the right copy with mode 2.
   Display2.drawImage(treeSprite, 0, 0, 0);
   Display2.drawImage(treeSprite, Display2.getScreenWidth()-Display2.getImageWidth(treeSprite), 0, 2);
   renderGuide();
  
  
  }
  

  /**
   * Advances the two-page guide: page 1's button opens page 2 and page 2's button closes the guide
   * and shows the controls again.
   */
  public static final void handleHelpInput(){
	  
	// Does nothing unless the guide is open.
	if(!helpToShow){
	     return;
	  }
	   int boxwidth = Display2.getImageWidth(helpcontent1);
	  int boxheight = Display2.getImageHeight(helpcontent1);
	  int boxx = (Display2.getScreenWidth() - boxwidth)/2;
    int boxy = (Display2.getScreenHeight() - boxheight)/2;
    
  	 int btnX,btnY;
     int btnW = Display2.getLabelWidth("sure");
     int btnH = 40;
  	if(helpContent1ToShow){	
  		 // The game clock is held at 0 for as long as a guide page is shown.
  		 GameMain.time = 0;
  		 btnX = boxx + (boxwidth - btnW)/2;
  		    // Button hit box: label width wide, 40 high, centred, 30 pixels above the box bottom.
  		    btnY = boxy + boxheight - btnH - 30;
  		    boolean isClick = Display2.isPointerTappedIn(btnX, btnY, btnW, btnH);
  		    if(isClick){
  		    	 helpContent1ToShow = false;
  		    	helpContent2ToShow = true;
  		    	 Display2.flush();
  		    
  	    }
  	}
	if(helpContent2ToShow){	
		 GameMain.time = 0;
		 btnX = boxx + (boxwidth - btnW)/2;
		    btnY = boxy + boxheight - btnH - 30;
		    boolean isClick = Display2.isPointerTappedIn(btnX, btnY, btnW, btnH);
		    if(isClick){
		    	 helpContent2ToShow = false;
		    	 GameMain.setControlsVisible(true); 
		    	 helpToShow = false;  
		    	 Display2.flush();
		   
	    }
		}
   	
	  }
	  
	  /**
	   * Draws the guide box with the current page's image 20 pixels above centre and the "sure"
	   * label 15 pixels above the box bottom.
	   */
	  public static final void renderGuide(){
	  if(!helpToShow){
	     return;
	  }
		   int vw = Display2.getScreenWidth();
	   int vh = Display2.getScreenHeight();
	  int boxwidth = Display2.getImageWidth(helpcontent1);
	  int boxheight = Display2.getImageHeight(helpcontent1);
	  int boxx = (vw - boxwidth)/2;
	  int boxy = (vh - boxheight)/2;

	  if(helpToShow){
	  Display2.drawImage(helpcontent1, boxx,boxy,0);
	  if(helpContent1ToShow){
	  Display2.drawImage(helpcontent2, 
	         boxx + (boxwidth - Display2.getImageWidth(helpcontent2))/2, 
	         boxy + (boxheight-  Display2.getImageHeight(helpcontent2))/2-20, 0);
	  }else if(helpContent2ToShow){
		  Display2.drawImage(help, 
		         boxx + (boxwidth - Display2.getImageWidth(help))/2, 
		         boxy + (boxheight-  Display2.getImageHeight(help))/2-20, 0);
	  }
	  
	  String btnText = "sure";
	  Display2.setLabelPosition("sure", boxx + (boxwidth - Display2.getLabelWidth("sure"))/2, boxy + boxheight - Display2.getLabelHeight("sure") -15);
	  Display2.drawSprite(btnText, 0);
	  }
	  }
	 
	  
	  /**
	   * Draws the level intro panel: a goal line with the level's stars target, a description, an
	   * item note for levels 8 to 10, and the koala at the bottom.
	   */
	  public static final void renderLevelIntro() {
		    int popX, popY, popW, popH;
		
		    popW = Display2.getImageWidth(GameMain.panelImage);
		    popH= Display2.getImageHeight(GameMain.panelImage);
		  popX = (Display2.getScreenWidth() - popW) /2;
		    popY = (Display2.getScreenHeight() - popH) / 2;
		    int levelheight = Display2.getImageHeight(GameMain.levelShowImage);
		    int row = 0;
		    // row stays 0, so the first text line starts one level-image height plus 5 below a
		    // tenth of the panel height.
		    int labely = popY + popH/10  + row*(levelheight+5);
		    int offx = Display2.getOffsetX();
		    int textLineCount = 0;
		    int labelx = popX +  popW/10;
		    labely+=levelheight + 5;
		    
		    String contenttext = "\u76ee\u6807\uff1a\u79ef\u5206\u8fbe\u5230 "+stars[GameMain.level-1]+"\u5206";
		    
		    textLineCount = Display2.drawWrappedText(
		        contenttext,
		        0, labelx, labely,
		        popW - (labelx-popX)*2, 100, 2, offx, true);
	// Results of 1000 or more have 1000 taken off before being used as a line count for the next
	// line's y.
	if(textLineCount >= 1000){
		textLineCount -= 1000;
	}
	String text = "";
	// Levels 1 to 7 get a description; other levels draw an empty string.
	if(GameMain.level == 1){
		 text = area1;
	}else if(GameMain.level == 2){
		 text = area2;
	}else if(GameMain.level == 3){
		 text = area3;
	}else if(GameMain.level == 4){
		 text = area4;
	}else if(GameMain.level == 5){
		 text = area5;
	}else if(GameMain.level == 6){
		 text = area6;
	}else if(GameMain.level == 7){
		text = area7;
	}
	
	labely +=  textLineCount*(Display2.getFontHeight() + 2);
	textLineCount = Display2.drawWrappedText(
		        text,
		        0, labelx, labely,
		       (popW-60),100, 2, offx, true);
		     if(textLineCount >= 1000)
		     textLineCount -= 1000;
		   
		   
		    
String todotext = "";
int itemkind = -1;
// Levels 8, 9 and 10 introduce item kinds 3, 4 and 5 with their icon beside the text.
if(GameMain.level == 8){
	 todotext = item100;
	 itemkind = 3;
}else if(GameMain.level == 9){
	 todotext = item200;
	 itemkind = 4;
}else if(GameMain.level == 10){
	todotext = item500;
	itemkind = 5;
}

if(itemkind!=-1){
	 labely +=  textLineCount*(Display2.getFontHeight() + 2);
	Display2.setSpriteFrame(items+0, 0, itemkind);
	 Display2.setLabelPosition(items + 0, labelx, labely+5);   
	 Display2.drawSprite(items + 0, 0);
		Display2.drawWrappedText(
		        todotext,
		        0, labelx + Display2.getLabelWidth(items+0) + 10, labely+(Display2.getLabelHeight(items+0)-Display2.getFontHeight())/2,
		        popW - (labelx-popX)*2-(Display2.getLabelWidth(items+0)+10),150, 2, offx, true);
}
    
// The koala's first frame is drawn centred near the panel bottom.
Display2.drawSpriteFrameAt(
   koalaSprite, 0,0,
   popX + (popW - Display2.getLabelWidth(koalaSprite)) / 2,
   popY + popH - Display2.getLabelHeight(koalaSprite) -  popH/16 + 7, 0);

	  }

	  /**
	   * Opens guide page 1 and hides controls, only in tutorial mode; guideType is not read.
	   */
	  public static final void showGuideOnEvent(int guideType){
		
		  if (GameMain.tutorialMode) {
			  helpToShow = true;
		   helpContent1ToShow = true;
		   helpContent2ToShow=false;
		   GameMain.setControlsVisible(false);
		      
		  }
		    
		  
	  }
	  

	    /**
	     * True once y plus half the koala height passes three quarters of the screen height.
	     */
	    public static final boolean isKoalaLow(){
      	if(Display2.getLabelY(koalaSprite) + koalaHeight /2 >
		 Display2.getScreenHeight() * 3 / 4){
      		return true;}
      		else{
      			return false;
      		}
	      }
	      
		  /**
		   * Only kinds 3, 4 and 5 score: itemscore[kind-3] points, a juice count, and a floating
		   * number at the koala.
		   */
		  public static final void collectItem(int which){	    
			  if(which == 0){ 
		     return;
		    }
				if(which == 1){
				 return;
			    
		    }
				if(which == 2){
				 return;
			    
		    }
				if(which == 3){
				         GameMain.score += itemscore[0];
				         juice[0]++;
				         GameMain.addFloatingNumberAt(0,itemscore[0],koalaSprite);
					 return;		    
		    }
				if(which == 4){
					         GameMain.score += itemscore[1];
					         juice[1]++;
					         GameMain.addFloatingNumberAt(0,itemscore[1],koalaSprite);
						 return;		    
			    }
				if(which == 5){
					         GameMain.score += itemscore[2];
					         juice[2]++;
					         GameMain.addFloatingNumberAt(0,itemscore[2],koalaSprite);
						 return;		    
		    }
				
		  }


		  /**
		   * Draws the result panel: a row per item kind the level offers with count and points,
		   * then a time bonus line and a total; the argument is not read.
		   */
		  public static final void renderResult(int timpeExtra) {
		    int dx = 0, dy = 0;

		    String bgImage = "bg";
		    String popImage = "topmenu";
		    String resultTile = "resulttile";
		    String fontName = "num2";

		    String tiptext1 = "scoretime";
		    String tiptext2 = "allscore";
		    dx = (Display2.getScreenWidth() - Display2.getImageWidth(bgImage)) / 2;
		    dy = (Display2.getScreenHeight() - Display2.getImageHeight(bgImage))
		        / 2;
		    Display2.drawImage(bgImage, dx, dy, 0);
		    int popW = Display2.getImageWidth(popImage);
		    int popH = Display2.getImageHeight(popImage);
		    int popX = (Display2.getScreenWidth() - popW) / 2;
		    int popY = (Display2.getScreenHeight() - popH) / 2;
		    Display2.drawImage(popImage, popX, popY, 0);
		    int titleW = Display2.getImageWidth(resultTile);
		    int titleH = Display2.getImageHeight(resultTile);

		    int targetScore =  popX + (popW - titleW) / 2;
		   int labely = popY + popH / 10;
		    Display2.drawImage(resultTile, targetScore, labely, 0);

		    // Item sprite size sets the row height and the x step after each icon.
		    int coinW = Display2.getLabelWidth(items + "0");
		    int coinH = Display2.getLabelHeight(items + "0");
		    int fw = Display2.getLabelWidth(fontName);
		    int fh = Display2.getLabelHeight(fontName);
		    int tipx = popX + popW/10;
		  
		    labely += titleH ;
		    
		    // k 0..2 maps to item kinds 3..5; kinds missing from the level's itemseq get no row.
		    for (int k = 0; k < 3; k++) {

		      if (!Display2.containsInt(k + 3, itemseq[GameMain.level - 1])) {
		    	  continue;
		      }
		      Display2.createSprite(items + (k + 3), "items", 0, 0);
		      Display2.setSpriteFrame(items + (k + 3), 0, 3 + k);
		      labely += 5;
		      targetScore =  tipx;
		      Display2.setLabelPosition(items + (k + 3), targetScore, labely);
		      Display2.drawSprite(items + (k + 3), 0);
		      targetScore += coinW + 2;
		      // Row layout: icon, glyph 10, a 2-digit count, glyph 11, then count times item
		      // score, all vertically centred on the icon.
		      GameMain.drawDigit(fontName, 10, targetScore, labely + (coinH - fh) / 2);
		      targetScore += fw + 2;
		      GameMain.drawNumber(fontName, juice[k], 2, targetScore, labely
		          + (coinH - fh) / 2, true);
		      
		      targetScore += fw * 2 + 2;
		      GameMain.drawDigit(fontName, 11, targetScore, labely + (coinH - fh) / 2);
		     
		     // e.g. 3 items of kind 4: 3*200 = 600.
		     int times = juice[k]*itemscore[k];
		      GameMain.drawNumber(fontName, times, -1, targetScore + (fw + 2), labely + (coinH - fh) / 2, true);
		    
		      labely += coinH;
		    }
		  labely += 5;
		  targetScore =   popX +   popW / 10;
		    
		    int tip1W = Display2.getImageWidth(tiptext1);
		    int tip1H = Display2.getImageHeight(tiptext1);
		    Display2.drawImage(tiptext1, targetScore, labely, 0);

		    GameMain.drawDigit(fontName, 12, targetScore + tip1W, labely + (tip1H - fh) / 2);

		    // Bonus is 100 per vine reached minus 10 per clock unit, never below 0; e.g. 20 vines
		    // and time 50 gives 2000-500 = 1500.
		    GameMain.drawNumber(fontName,Math.max(0, bineIndex * 100 - GameMain.time * 10), -1, targetScore + tip1W + fw + 2,
		        labely + (tip1H - fh) / 2, true);
		  
		    labely += tip1H + 5;
		    int tip2W = Display2.getImageWidth(tiptext2);
		    int tip2H = Display2.getImageHeight(tiptext2);
		    Display2.drawImage(tiptext2, targetScore, labely, 0);
		    GameMain.drawDigit(fontName, 12, targetScore + tip2W, labely + (tip2H - fh) / 2);
		    // Total adds the same bonus to the score.
		    GameMain.drawNumber(fontName,   Math.max(0, bineIndex * 100 - GameMain.time * 10) + GameMain.score, -1, targetScore+ tip2W + fw 
		        + 2, labely + (tip2H - fh) / 2, true);
		    
		  }

	    
	  /**
	   * Returns a fixed multi-line text built from escaped characters joined with newlines.
	   */
	  public static final String helpText() {
	    String text;

	  
	    text = "\u64cd\u4f5c\uff1a\n"
	           + "\u70b9\u51fb\u5c4f\u5e55\u5185\u7684\u4efb\u610f\u4f4d\u7f6e\uff0c\u63a7\u5236\u8003\u62c9\u8df3\u8dc3\u3002\n"
	           + "\u901a\u8fc7\u6643\u52a8\u624b\u673a\u63a7\u5236\u8003\u62c9\u8df3\u8dc3.\n"
	           + "\u9053\u5177\uff1a\n"
	        + "\u9999\u8549\uff1a\u62fe\u53d6\u540e\uff0c\u53ef\u589e\u52a0\u6e38\u620f\u79ef\u5206500\u70b9\u3002\n"
	        + "\u82f9\u679c\uff1a\u62fe\u53d6\u540e\uff0c\u53ef\u589e\u52a0\u6e38\u620f\u79ef\u5206100\u70b9\u3002\n"
	        + "\u6a31\u6843\uff1a\u62fe\u53d6\u540e\uff0c\u53ef\u589e\u52a0\u6e38\u620f\u79ef\u5206200\u70b9\u3002";
	    return text;
	  }


	  
	  
	  /**
	   * Whole-degree sine scaled so sine(90) is 256, read from a 91-entry quarter-wave table.
	   */
	  public static final int sine(int angle) {
	    // Java's % keeps the sign, so negatives are moved up into 0..359.
	    angle %= 360;
	    if (angle < 0) {
	      angle += 360;
	    }
	    // Other quadrants mirror the table, e.g. sine(210) = -sineTable[30] = -128.
	    if (angle <= 90) {
	      return sineTable[angle];
	    } else if (angle <= 180) {
	      return sineTable[180 - angle];
	    } else if (angle <= 270) {
	      return - sineTable[angle - 180];
	    } else {
	      return - sineTable[360 - angle];
	    }
	  }

	  /**
	   * Shifting by 90 degrees gives cosine, e.g. cosine(0) = sine(90) = 256.
	   */
	  public static final int cosine(int angle) {
	    return sine(angle + 90);
	  }

	  /**
	   * Entries 0..90, one per degree.
	   */
	  private static final int sineTable[] = {
	    0, 4, 9, 13, 18, 22, 27, 31, 36, 40,
	    44, 49, 53, 58, 62, 66, 71, 75, 79, 83,
	    88, 92, 96, 100, 104, 108, 112, 116, 120, 124,
	    128, 132, 136, 139, 143, 147, 150, 154, 158, 161,
	    165, 168, 171, 175, 178, 181, 184, 187, 190, 193,
	    196, 199, 202, 204, 207, 210, 212, 215, 217, 219,
	    222, 224, 226, 228, 230, 232, 234, 236, 237, 239,
	    241, 242, 243, 245, 246, 247, 248, 249, 250, 251,
	    252, 253, 254, 254, 255, 255, 255, 256,
	    256, 256, 256,
	  };
	  /**
	   * Puts the map selection on the last saved level and clears any pending tap so the map opens
	   * idle.
	   */
	  public static final void resetMap(){
	    mapSelected = GameMain.savedLevel ;
	    mapLastInputTime = 0;
	    clampMapScrollX();
	  }
	  
	  /**
	   * 设置地图滚动条
	   */
	  public static final int  clampMapScrollX(){
	    // Keeps the selection in the third of five columns when possible, e.g. selection 23 gives
	    // 21, then capped at 25-5 = 20.
	    if(mapSelected > 2){
	      mapScrollX = mapSelected -2;
	     
	      if(mapScrollX + 5 > stars.length){
	        mapScrollX = stars.length -5;
	      }
	    }else{
	      mapScrollX = 0;
	    }
	    return mapScrollX;
	  }
	  
	  /**
	   * Level select input: keys or a drag step the selection with wrap-around, and a tap picks an
	   * unlocked level, which starts once the tap interval has passed.
	   */
	  public static final void handleMapInput() {
	    int num = ScreenManager.resolutionTier;
	    // A tapped level starts only after mapDoubleTapInterval milliseconds have passed since the
	    // tap.
	    boolean enter = (mapLastInputTime > 0 &&
	        Display2.getTimeMillis() - mapLastInputTime >= mapDoubleTapInterval);
	   
	    // New input is read only while no tap is pending.
	    if (mapLastInputTime <= 0) {
	      if (Display2.isKeyDown(65536)) {
	        enter = true;
	      } else if (Display2.isKeyDown(1)||Display2.isKeyDown(4)) {
	        // Stepping wraps between 0 and the last unlocked level, so locked levels are never
	        // selected.
	        mapSelected--;
	        if (mapSelected < 0) {
	          mapSelected = GameMain.savedLevel ;
	        }
	        mapScrollX=clampMapScrollX();
	       
	      } else if (Display2.isKeyDown(2)||Display2.isKeyDown(8)) {
	        mapSelected++;
	        if (mapSelected > GameMain.savedLevel ) {
	          mapSelected = 0;
	        }
	        mapScrollX=clampMapScrollX();
	       
	      }else if(Display2.getPointerPosition()!=null && Display2.getDragStart()!=null){
	    	   int startX = Display2.getDragStart()[0];
		       int endX  = Display2.getPointerPosition()[0];
		       
		      
		       if(endX - startX > 5){
		    	   mapSelected--;
		    	   if (mapSelected < 0) {
			          mapSelected = GameMain.savedLevel ;
			        }
		    	   mapScrollX=clampMapScrollX();
		    	   Display2.flush();
		    	   
		       }
		       else if(startX - endX > 5){
		    	   mapSelected++;
		    	   if (mapSelected > GameMain.savedLevel ) {
			          mapSelected = 0;
			        }
		    	   mapScrollX=clampMapScrollX();
		    	   Display2.flush();

		       }
		       
		    }else{
	       
	        int popW = Display2.getScreenWidth();
	        int popH = Display2.getScreenHeight();
	        int mapW = Display2.getImageWidth("map");
	        int mapH = Display2.getImageHeight("map");
	        int popX = (popW - mapW) / 2;
	        int popY = (popH - mapH) / 2;

	        int levelWidth = Display2.getImageWidth(levels);
	        int levelHeight = Display2.getImageHeight(levels);
	        int leafw = Display2.getImageHeight(bine);
	       
	        // Six equal gaps around five columns, e.g. map 600 wide and level image 90:
	        // (600-450)/6 = 25, so column k starts at popX + 25 + 115k.
	        int hspace = (mapW - levelWidth * 5) / 6;
	        int labely =  popY + mapYs[num];
	        // a tap on an unlocked level selects it
	        for (int i = mapScrollX; i <mapScrollX+5 && i <= stars.length-1 && i <= GameMain.savedLevel; i++) {
	            int labelx = popX + hspace + (levelWidth + hspace) * (i-mapScrollX);
	            // Hit box covers the level image height plus the vine image height.
	            if (Display2.isPointerTappedIn(labelx, labely, levelWidth, levelHeight + leafw)) {
	              mapSelected = i;
	              // Recording the tap time arms the delayed start checked at the top.
	              mapLastInputTime = Display2.getTimeMillis();
	              break;
	            }
	         }
	       
	      }
	    }
	    // Level numbers are 1-based, so slot 0 starts level 1.
	    if (enter) {
	      mapLastInputTime = 0;
	      GameMain.startLevelFromSelect(mapSelected +1 );
	    }
	  }
	  /**
	   * Draws the scrolled window of up to five level columns: badge, world-stage number, vine,
	   * leaf, and the koala on the selected one.
	   */
	  public static final void renderMap() {
	    int num = ScreenManager.resolutionTier;
	    int popW = Display2.getScreenWidth();
	    int popH = Display2.getScreenHeight();
	    int mapW = Display2.getImageWidth("map");
	    int mapH = Display2.getImageHeight("map");
	    int popX = (popW - mapW) / 2;
	    int popY = (popH - mapH) / 2;
	    int levelWidth = Display2.getImageWidth(levels);
	    int levelHeight = Display2.getImageHeight(levels);
	    int leafWidth = Display2.getImageWidth(leafs);
	    int bineWidth = Display2.getImageWidth(bine);
	    int leafw = Display2.getImageHeight(bine);
	    int charw = Display2.getLabelWidth("num1");
	    int charh = Display2.getLabelHeight("num1");
	    // Same column layout as handleMapInput so taps match what is drawn.
	    int hspace = (mapW - levelWidth * 5) / 6;
	    int labely =  popY + mapYs[num];
	    Display2.drawImage("map", popX, popY, 0);
	    for (int i = mapScrollX; i < mapScrollX+5; i++) 
	    {if(i> stars.length-1){
	    	break;
	    }
	      
	      int labelx = popX + hspace + (levelWidth + hspace) *(i-mapScrollX);
	     
	      // Unlocked levels use the selected badge image and font "num1", locked ones the plain
	      // image and "num10".
	      Display2.drawImage((i <= GameMain.savedLevel  ? levelselected  : levels), labelx, labely-levelHeight, 0);
	      // Five stages per world, e.g. slot 7 shows 2-3.
	      int world = i / 5 + 1;
	      int stage = i % 5 + 1;
	      int numx = labelx + levelWidth / 2 - charw * 3 / 2;
	      int numy = labely - levelHeight + (levelHeight - charh) / 2;
	      String font =  (i <= GameMain.savedLevel  ? "num1" : "num10");
	      // The drawNumber and drawDigit results are used as x advances so the separator and stage
	      // follow the world number.
	      numx += GameMain.drawNumber(font, world, -1, numx, numy, true);
	      GameMain.drawNumber(font, stage, -1, numx + GameMain.drawDigit(font, 10, numx, numy), numy, true);
	     
	      // Vine and leaf hang below the badge; the selected level gets the active leaf.
	      Display2.drawImage(bine,labelx+(levelWidth-bineWidth)/2,labely,0);
	      
	      Display2.drawImage((i == mapSelected  ? leafactive : leafs),labelx+(levelWidth-leafWidth)/2,labely, 0);
         // The koala's first frame is drawn beside the selected leaf.
         if (i == mapSelected ) {
	       
	          Display2.drawSpriteFrameAt(koalaSprite, 0, 0,
	        		  labelx+levelWidth/2-Display2.getLabelWidth(koalaSprite)+10,
	                  (labely+leafw/2-Display2.getLabelHeight(koalaSprite)/2), 0);
                                   
      }
    }
  }
	  /**
	   * Vine image names by [kind][swing frame]; 4 kinds with 11 frames each, matching the
	   * bineHeight range.
	   */
	  public static String bineRun[][] = new String[][] {
		  new String[] {
		    "bine10",
		    "bine11",
		    "bine12",
		    "bine13",
		    "bine14",
		    "bine15",
		    "bine16",
		    "bine17",
		    "bine18",
		    "bine19",
		    "bine1a",
		  },
		   new String[] {
		    "bine20",
		    "bine21",
		    "bine22",
		    "bine23",
		    "bine24",
		    "bine25",
		    "bine26",
		    "bine27",
		    "bine28",
		    "bine29",
		    "bine2a",
		  },
		   new String[] {
		    "bine30",
		    "bine31",
		    "bine32",
		    "bine33",
		    "bine34",
		    "bine35",
		    "bine36",
		    "bine37",
		    "bine38",
		    "bine39",
		    "bine3a"
		  },
		   new String[] {
		    "bine40",
		    "bine41",
		    "bine42",
		    "bine43",
		    "bine44",
		    "bine45",
		    "bine46",
		    "bine47",
		    "bine48",
		    "bine49",
		    "bine4a",
		  },		  
	  };
	 /**
	  * Per kind and frame, the x of the vine's anchor inside its image; render subtracts it and
	  * init scales it by resolution tier.
	  */
	 public static int bineXs[][] = new int[][] {
			  new int[] { 196,180,151,120,78,36,14,9,0,0,0 },
			  new int[] {115,110,94,78,57,34,16,13,9,4,2},
			  new int[] { 190,174,139,102,61,24,18,10,0,0,0},
			  new int[] { 111,101,80,61,37,19,17,13,11,9,8},
			  
			  
	  };

	  /**
	   * Per vine kind, the longest grab distance along the vine; init replaces these for tiers 0
	   * and 1.
	   */
	  public static int maxjump[]=new int []{
		   240, 130,240,140,
	  };
	 
	  /**
	   * Points for item kinds 3, 4 and 5.
	   */
	  public static int[] itemscore = new int[] {
	     100,200,500,
	  };
	 
	
	  /**
	   * Score target per level, indexed by level-1; its length (25) is also the number of levels
	   * on the map.
	   */
	  public static int[] stars = new int[] {
		800, 1600, 2000, 800,800, 2000, 2000, 3000, 5000, 10000, 15000,20000 ,25000,30000,35000,40000,45000,50000,55000,60000,65000,70000,75000,80000,90000 
	  };
	  /**
	   * Per level, the vine kinds generate may pick in roundMode 0.
	   */
	  public static int[][] bineSeq = new int[][] {
		 new int[] {0},
		 new int[] {1},
		 new int[] {0,1},
		 new int[] {2},
		 new int[] {3},
		 new int[] {0,2},
		 new int[] {1,3},
		 new int[] {0,1,2,3},
		 new int[] {0,1,2,3},
		 new int[] {0,1,2,3},
		 new int[] {0,1,2,3},
		 new int[] {0,1,2,3},
		 new int[] {0,1,2,3},
		 new int[] {0,1,2,3},
		 new int[] {0,1,2,3},
		 new int[] {0,1,2,3},
		 new int[] {0,1,2,3},
		 new int[] {0,1,2,3},
		 new int[] {0,1,2,3},
		 new int[] {0,1,2,3},
		 new int[] {0,1,2,3},
	     new int[] {0,1,2,3},
		 new int[] {0,1,2,3},
		 new int[] {0,1,2,3},
		 new int[] {0,1,2,3},
	  };
	  
	  /**
	   * Per level, the item kinds that may spawn; levels 1 to 7 have none.
	   */
	  public static int[][] itemseq = new int[][] {
		 new int[] {},new int[] {},new int[] {},new int[] {},new int[] {},new int[] {},new int[] {},new int[] {3},new int[] {3,4},new int[] {3,4,5},new int[] {3,4,5},new int[] {3,4,5},new int[] {3,4,5},new int[] {3,4,5},new int[] {3,4,5},
		 new int[] {3,4,5},new int[] {3,4,5},new int[] {3,4,5},new int[] {3,4,5},new int[] {3,4,5},new int[] {3,4,5},new int[] {3,4,5},new int[] {3,4,5},new int[] {3,4,5},new int[] {3,4,5},
	 };
	  
	  /**
	   * Selected map slot, 0-based.
	   */
	  public static int mapSelected;
	  /**
	   * First visible map slot; clampMapScrollX keeps it within 0..stars.length-5.
	   */
	  public static int mapScrollX;
	  /**
	   * Time of the last level tap, or 0 when no start is pending.
	   */
	  public static long mapLastInputTime;
	  /**
	   * Delay in milliseconds between tapping a level and starting it.
	   */
	  public static int mapDoubleTapInterval =  400;
	    /**
	     * Vertical offset of the level row inside the map, per resolution tier.
	     */
	    public static final int[] mapYs = new int[] {
		 
		57, 79, 115
	  };
	  /**
	   * Intro descriptions for levels 1 to 7, chosen in renderLevelIntro.
	   */
	  public static String area1 = "\u957f\u85e4\uff0c\u6446\u52a8\u5e45\u5ea6\u5927\uff0c\u96be\u5ea6\u4e0d\u9ad8\uff01";
	  public static String area2 = "\u77ed\u85e4\uff0c\u5c0f\u6709\u96be\u5ea6\u4e86\u54e6\uff01";
	  public static String area3 = "\u957f\u77ed\u6df7\u5408\u66f4\u6709\u610f\u601d\u4e86\uff01";
	  public static String area4 = "\u957f\u85e4\u5e95\u90e8\u6ca1\u68cd\u5b50\u4e86\uff0c\u5c0f\u5fc3\u522b\u6ed1\u4e0b\u6c34\u4e86\uff01";
	  public static String area5 = "\u77ed\u85e4\u5e95\u90e8\u4e5f\u6ca1\u68cd\u5b50\uff0c\u66f4\u96be\u4e86\uff01";
	  public static String area6 = "\u642d\u914d\u7740\u6765\u66f4\u6709\u610f\u601d\uff01";
	  public static String area7 = "\u4e00\u6837\u662f\u642d\u914d\u7740\u51fa\u73b0\u7684\uff0c\u4e0d\u8fc7\u77ed\u4e86\uff01";
	  /**
	   * Intro notes for levels 8, 9 and 10, shown beside the matching item icon.
	   */
	  public static String item100 = "\u65b0\u9053\u5177\uff0c\u589e\u52a0100\u79ef\u5206";
	  public static String item200 = "\u65b0\u9053\u5177\uff0c\u589e\u52a0200\u79ef\u5206";
	  public static String item500 = "\u65b0\u9053\u5177\uff0c\u589e\u52a0500\u79ef\u5206";
	}
