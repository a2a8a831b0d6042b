/*
 * Runs one board where a hero steps between the cells of a 3x3 grid, numbered 1 to 9, and touches
 * an indicator that keeps jumping to another random cell. The same hero dodges groups of sprites
 * that slide across the panel. A move event passes canHandle, handleEvent sets a pixel target, and
 * updateHero walks the hero there over later frames. Each update derives phase from stepCount,
 * advances the hero, animates the indicator and, when active, moves sprites. spriteGroups holds
 * the waves: when a wave crosses its limit the next wave spawns, and a hit on the hero posts a
 * GameEvent.
 */
package app.game;

import android.content.Context;

import app.engine.GameHolder;
import app.engine.GameLayer;
import app.engine.TextLabel;
import app.events.Event;
import app.util2.Helper;

import java.util.Random;
import java.util.Vector;

public class GameScene extends GameLayer {

	private int tileSize;
	private int cellGap;
	private int tileStartX;	// X position of first tile
	private int tileStartY;	// Y position of first tile
	private int panelX;
	private int panelY;
	/**
	 * Each element is an inner Vector of Sprite spawned together; a group stays until all its
	 * sprites have left the panel.
	 */
	private Vector spriteGroups = new Vector();
	private Cell hero = null;
	private Indicator indicator = null;
	private Spawner spawner = null;
	private Random random = new Random();
	/**
	 * Counts indicator pickups; it is the score and feeds DensityUtil.phaseFor on every update.
	 */
	private int stepCount = 0;
	private long lastUpdateTime;
	/**
	 * Both hold System.currentTimeMillis values for the hero's frame toggling; lastToggleTime may
	 * be set ahead of the current time.
	 */
	private long lastToggleTime;
	private int moveSpeed = 15;
	private Context context;
	/**
	 * Pixels the hero moves per 27 ms of elapsed time.
	 */
	private int maxStep = 0;
	private float sizeRatio = 0.3f;
	private int startState = 5;
	/**
	 * Stays true from handleEvent until updateHero snaps the hero onto its target, and blocks new
	 * moves in canHandle meanwhile.
	 */
	private boolean pendingMove = false;
	/**
	 * Move code: 11 lowers the state by 1, 12 raises it by 1, 13 lowers it by 3, 14 raises it by
	 * 3.
	 */
	private int pendingState = 0;
	private int phase = 1;
	private int spawnPhase = 1; // phase of the most recently spawned group
	private boolean pressed = false;
	/**
	 * radius and spacing start as fractions of tileSize and become pixels in the constructor.
	 */
	private float radius = 0.25f;
	private float spacing = 0.1f;
	/**
	 * xLimit and yLimit hold the pixel target of the current horizontal or vertical move.
	 */
	private float xLimit = 0;
	private float yLimit = 0;
	private int speed;
	/**
	 * Milliseconds into the current indicator animation; animStep is the indicator size during the
	 * regrowth stage.
	 */
	private long animTime = 0;
	private int animStep = 0;
	private boolean active = false;

	public GameScene(Context context, int gameX, int gameY, int size, int cellGap, int panelX,  int panelY) {
		this.context = context;
		this.tileSize = size;
		this.cellGap = cellGap;
		tileStartX = gameX;
		tileStartY = gameY;
		this.panelX = panelX;
		this.panelY = panelY;

		speed = DensityUtil.dp(this.context, 3f);
		hero = new Cell();
		// Example: panelX 1000 gives 1000 * 0.01102 * 4.3 = 47.386, truncated to 47. It must be
		// set before configureHero copies it into the hero.
		maxStep = (int) (panelX * 0.01102f * 4.3f);
		// Converts spacing and radius to pixels before hideIndicator reads them; with tileSize 100
		// they become 10 and 25.
		spacing = spacing * tileSize;
		this.radius = radius * tileSize;

		/* Initialize hero */
		configureHero();

		/* Initialize indicator */
		indicator = new Indicator();
		// Must follow configureHero, because resetIndicator picks the indicator's cell from the
		// hero's state.
		hideIndicator();

		/* Initialize spawner */
		spawner = new Spawner();
		// The spawner is initialised before addInitialGroup takes its first sprite.
		spawner.init(context, gameX, gameY, size, cellGap, panelX, panelY);

		spriteGroups.clear();
		addInitialGroup();
	}

	/**
	 * Picks a random cell for the indicator from a fixed list per hero state; no list contains the
	 * hero's own cell, e.g. from the centre 5 only corners 1, 3, 7, 9 are possible.
	 */
	private int randomNextState() {
		Vector max = new Vector();
		if (hero.getState() == 1) {
			max.add(3);
			max.add(5);
			max.add(6);
			max.add(7);
			max.add(8);
			max.add(9);
		} else if (hero.getState() == 2) {
			max.add(4);
			max.add(6);
			max.add(7);
			max.add(8);
			max.add(9);
		} else if (hero.getState() == 3) {
			max.add(1);
			max.add(4);
			max.add(5);
			max.add(7);
			max.add(8);
			max.add(9);
		} else if (hero.getState() == 4) {
			max.add(2);
			max.add(3);
			max.add(6);
			max.add(8);
			max.add(9);
		} else if (hero.getState() == 5) {
			max.add(1);
			max.add(3);
			max.add(7);
			max.add(9);
		} else if (hero.getState() == 6) {
			max.add(1);
			max.add(2);
			max.add(4);
			max.add(7);
			max.add(8);
		} else if (hero.getState() == 7) {
			max.add(1);
			max.add(2);
			max.add(3);
			max.add(5);
			max.add(6);
			max.add(9);
		} else if (hero.getState() == 8) {
			max.add(1);
			max.add(2);
			max.add(3);
			max.add(4);
			max.add(6);
		} else if (hero.getState() == 9) {
			max.add(1);
			max.add(2);
			max.add(3);
			max.add(4);
			max.add(5);
			max.add(7);
		}

		// Requires a hero state of 1 to 9; any other state leaves the list empty and nextInt(0)
		// throws.
		return (int) max.get(random.nextInt(max.size()));
	}

	/* Center X of the cell for states 1 to 9 */
	private int cellX(int state) {
		// A state outside 1 to 9 falls back to the first column, and cellY likewise to the first
		// row.
		int x = tileStartX; // default
		float offset = tileSize / 2f;
		if (state == 1 || state == 4 || state == 7) {
			x = (int) tileStartX;
			offset = tileSize / 2f;
		} else if (state == 2 || state == 5 || state == 8) {
			x = (int) (tileStartX + tileSize + cellGap);
			offset = tileSize / 2f;
		} else if (state == 3 || state == 6 || state == 9) {
			x = (int) (tileStartX + 2 * tileSize + 2 * cellGap);
			offset = tileSize / 2f;
		}

		// Example: tileStartX 10, tileSize 100, cellGap 5, state 5 gives 10 + 100 + 5 = 115, plus
		// 50, so 165.
		return (int) (x + offset);
	}

	/* Center Y of the cell for states 1 to 9 */
	private int cellY(int state) {
		int y = tileStartY; // default
		float offset = tileSize / 2f;
		if (state == 1 || state == 2 || state == 3) {
			y = (int) tileStartY;
			offset = tileSize / 2f;
		} else if (state == 4 || state == 5 || state == 6) {
			y = (int) (tileStartY + tileSize + cellGap);
			offset = tileSize / 2f;
		} else if (state == 7 || state == 8 || state == 9) {
			y = (int) (tileStartY + 2 * tileSize + 2 * cellGap);
			offset = tileSize / 2f;
		}
		return (int) (y + offset);
	}

	public boolean isPressed() {
		return pressed;
	}
	
	/**
	 * Posts a GameEvent with pressed true and type 0 through the GameHolder singleton.
	 */
	private void fireEvent(){
		GameEvent e = new GameEvent();
		e.setPressed(true);
		GameHolder.getInstance().postEvent(e);
	}

	@Override
	protected void update(long elapsedTime) {

		// The phase is recomputed before anything moves, so sprites spawned this frame use the
		// current step count.
		phase = DensityUtil.phaseFor(stepCount);

		updateHero(elapsedTime);

		animateIndicator(elapsedTime);

		if(active)	
			moveSprites(elapsedTime);
		
		refresh();
	}
	
	/**
	 * Returns true only when no sprite of kinds 11 to 14 is still in view; it then drops the
	 * group, and the caller must step its index back.
	 */
	private boolean removeGroup(Vector group){
		boolean b = true;
		for (int j = 0; j < group.size(); j++) {
			Sprite sprite = (Sprite) group.get(j);
			
			// Check whether sprite is still inside the canvas
			if (sprite.getKind() == 12 || sprite.getKind() == 14) {
				
				// Kinds 12 and 14 count as in view until they pass the right or bottom edge.
				if (sprite.getPosX() <= panelX && sprite.getPosY() <= panelY) {
					b = false;
					break;
				}
			} else if (sprite.getKind() == 11 || sprite.getKind() == 13) {
				if (sprite.getPosX() >= -tileSize && sprite.getPosY() >= -tileSize) {
					b = false;
					break;
				}
			}
		}
		
		if(b){
			/*
			 * group can be removed if every Sprite in the group has fallen outside the viewable
			 * area of the canvas
			 */

			spriteGroups.remove(group);
			
			if (spriteGroups.size() == 0) {
				// An empty list spawns at the current phase and resyncs spawnPhase; this is the
				// only place spawnPhase changes.
				spawnPhase = phase;
				spawnGroup(spawnPhase);
				
				// If the indicator faded after a tenth pickup, it reappears here: resetIndicator
				// places it on a random cell and makes it visible.
				if (!indicator.isVisible())
					hideIndicator();
			}
			
			Helper.join("Vector size REMOVE ..", "" + spriteGroups.size());
		}
		
		return b;
		
	}
	
	/*
	 * Moves every sprite, spawns the next group once a sprite passes its
	 * limit and checks each sprite for a hit on the hero
	 */
	private void moveSprites(double elapsedTime) {
		for (int i = 0; i < spriteGroups.size(); i++) {
			Vector spriteGroup = (Vector) spriteGroups.get(i);

			for (int j = 0; j < spriteGroup.size(); j++) {
				Sprite sprite = (Sprite) spriteGroup.get(j);
				// velocity only accumulates here; it drops by moveSpeed per 27 ms.
				sprite.setVelocity(sprite.getVelocity() - moveSpeed * (float) (elapsedTime / 27));
				// Width acts as displacement per 27 ms; width 6 with 54 ms elapsed moves 12
				// pixels.
				float xChange = sprite.getWidth() * (float) (elapsedTime / 27);

				/* Checks on the event of a sprite leaving the scene */
				if (sprite.getKind() == 11) {
					// Kind 11 moves left. Once posX drops below panelX * limit while the group is
					// enabled, it spawns the next wave and disables the group, so this fires once
					// per group. Example: panelX 1000 and limit 0.35 trigger below 350.
					if (sprite.getPosX() >= -tileSize) {
						if (sprite.getPosX() < (int) (panelX * sprite.getLimit())
								&& sprite.isEnabled()) {

							// spawnGroup leaves spawnPhase alone, so after the phase rises no
							// mid-screen spawn happens until the list empties and removeGroup
							// spawns at the new phase.
							if (spawnPhase == phase) {
								spawnGroup(phase);
							}

							deactivateGroup(spriteGroup);
						}
						Helper.join("survivalChange", "" + xChange);
						sprite.setPosX(sprite.getPosX() - xChange);
					}
					else{
						// After a removal the next group shifts into slot i, so i is decremented
						// to avoid skipping it; the removed group's loop is abandoned.
						if(removeGroup(spriteGroup)){
							i--;
							break;
						}
						
					}

				} else if (sprite.getKind() == 12) {

					if (sprite.getPosX() <= panelX) {
						// Kind 12 moves right; subtracting tileSize makes it trigger one tile
						// earlier, e.g. above 650 - 100 = 550.
						if (sprite.getPosX() > (int) (panelX * sprite.getLimit() - tileSize) && sprite.isEnabled()) {

							if (spawnPhase == phase)
								spawnGroup(phase);

							deactivateGroup(spriteGroup);
						}
						sprite.setPosX(sprite.getPosX() + xChange);
						
					}
					else{
						if(removeGroup(spriteGroup)){
							i--;
							break;
						}
					}

				} else if (sprite.getKind() == 13) {

					// Kind 13 moves up by the same xChange amount.
					if (sprite.getPosY() >= -tileSize) {
						if (sprite.getPosY() < (int) (panelY * sprite.getLimit()) && sprite.isEnabled()) {

							if (spawnPhase == phase) {
								spawnGroup(phase);
							}

							deactivateGroup(spriteGroup);
						}
						sprite.setPosY(sprite.getPosY() - xChange);
					}
					else{
						if(removeGroup(spriteGroup)){
							i--;
							break;
						}
					}

				} else if (sprite.getKind() == 14) {

					// Kind 14 moves down and mirrors kind 12's threshold on the y axis.
					if (sprite.getPosY() <= panelY) {
						if (sprite.getPosY() > (int) (panelY * sprite.getLimit() - tileSize) && sprite.isEnabled()) {

							if (spawnPhase == phase) {
								spawnGroup(phase);
							}

							deactivateGroup(spriteGroup);
						}
						sprite.setPosY(sprite.getPosY() + xChange);
					}
					else{
						if(removeGroup(spriteGroup)){
							i--;
							break;
						}
					}

				}

				/* Check for collision with hero */
				if (DensityUtil.collides(hero, (int) (sprite.getPosX() + tileSize / 2f),
						(int) (sprite.getPosY() + tileSize / 2f), (int) (tileSize / 2f - tileSize * 0.15f))) {
					// The hit test uses the sprite's centre (position plus tileSize/2) and a
					// radius of 0.35 tileSize, e.g. 35 for tileSize 100. A lasting overlap posts
					// an event on every frame.
					fireEvent();
				}
					
				
			}
		}

	}
	
	/**
	 * Clears enabled on every sprite, so the limit checks in moveSprites never trigger again for
	 * this group.
	 */
	private void deactivateGroup(Vector group){
		for(int i=0; i<group.size(); i++)
			((Sprite)group.get(i)).setEnabled(false);
	}
	
	/**
	 * resetIndicator decides the final position by picking a new random cell.
	 */
	private void snapIndicator(){
		indicator.setX(indicator.getX());
		indicator.setY(indicator.getY());
		resetIndicator();
	}
	
	/**
	 * resetIndicator then replaces the -100 coordinates with a random cell and makes the indicator
	 * visible.
	 */
	private void hideIndicator(){
		indicator.setX(-100);
		indicator.setY(-100);
		resetIndicator();
	}

	/**
	 * Only used from phase 8 on. It sets the trigger fraction to 0.65 for kinds 12 and 14 and 0.35
	 * for kinds 11 and 13.
	 */
	private void adjustSpeed(Sprite sprite) {

		if (sprite.getKind() == 12)
			sprite.setLimit(0.65f);
		else if (sprite.getKind() == 14)
			sprite.setLimit(0.65f);
		else if (sprite.getKind() == 11)
			sprite.setLimit(0.35f);
		else if (sprite.getKind() == 13)
			sprite.setLimit(0.35f);

	}

	/**
	 * The hero starts in cell 5 with a radius of 0.3 tileSize, e.g. 30 for tileSize 100.
	 */
	private void configureHero() {
		hero.setState(startState);
		hero.setRadius((int) (tileSize * sizeRatio));
		hero.setStep(maxStep);
		hero.setPosX(cellX(hero.getState()));
		hero.setPosY(cellY(hero.getState()));
	}
	
	/* One Sprite every Group */
	private void addInitialGroup() {
		// The first group is a single unscaled copy of spawner.getSprite().
		Sprite spawnSprite = spawner.getSprite();
		Vector group = new Vector();
		group.add(new Sprite(spawnSprite.getPosX(), spawnSprite.getPosY(),
				spawnSprite.getWidth(), spawnSprite.getKind(), spawnSprite.getSubtype(),
				spawnSprite.getLimit()));
		spriteGroups.add(group);
		Helper.join("Vector size at ADD .. .", "" + spriteGroups.size());
	}
	
	/* Add a group of sprites spawned by a single phase */
	private void spawnGroup(int phase) {

		// New Sprite objects are built, so movement acts on them and not on the ones getGroup
		// returned.
		Vector group = spawner.getGroup(phase);
		Vector singleGroup = new Vector();

		for (int i = 0; i < group.size(); i++) {
			Sprite spawnSprite = (Sprite) group.get(i);

			Sprite newSprite = new Sprite(spawnSprite.getPosX(), spawnSprite.getPosY(),
					spawnSprite.getWidth(), spawnSprite.getKind(),
					spawnSprite.getSubtype(), spawnSprite.getLimit());

			// Width is the speed, so it is scaled per phase; phases below 1 stay unscaled. Each
			// step truncates, e.g. phase 7, subtype 2, width 10: 11.5 gives 11, then 13.2 gives
			// 13.
			if (phase == 1)
				newSprite.setWidth((int) (newSprite.getWidth() * 0.95f));
			else if (phase == 2) {
				newSprite.setWidth((int) (newSprite.getWidth() * 1.0f));
			} else if (phase == 3) {
				newSprite.setWidth((int) (newSprite.getWidth() * 1.05f));
			} else if (phase == 4) {
				newSprite.setWidth((int) (newSprite.getWidth() * 1.1f));
			} else if (phase == 5) {
				newSprite.setWidth((int) (newSprite.getWidth() * 1.15f));
			} else if (phase == 6) {
				newSprite.setWidth((int) (newSprite.getWidth() * 1.1f));
				if (newSprite.getSubtype() == 2 || newSprite.getSubtype() == 5) {
					newSprite.setWidth((int) (newSprite.getWidth() * 1.2f));
				}
			} else if (phase == 7) {
				newSprite.setWidth((int) (newSprite.getWidth() * 1.15f));
				if (newSprite.getSubtype() == 2 || newSprite.getSubtype() == 5) {
					newSprite.setWidth((int) (newSprite.getWidth() * 1.2f));
				}
			} else if (phase == 8) {
				newSprite.setWidth((int) (newSprite.getWidth() * 1.15f));
				adjustSpeed(newSprite);
			} else if (phase >= 9) {
				newSprite.setWidth((int) (newSprite.getWidth() * 1.15f));
				adjustSpeed(newSprite);
				if (newSprite.getSubtype() == 2 || newSprite.getSubtype() == 5) {
					newSprite.setWidth((int) (newSprite.getWidth() * 1.2f));
				}
			}

			singleGroup.add(newSprite);
		}

		spriteGroups.add(singleGroup);
		Helper.join("Vector size at ADD .. .", "" + spriteGroups.size());
	}

	/**
	 * Casts to GameEvent, so any other Event type throws ClassCastException.
	 */
	@Override
	protected boolean handlePress(Event ae) {
		pressed = ((GameEvent)ae).isPressed();
		return pressed;
	}

	@Override
	protected boolean handleRelease(Event ae) {
		return false;
	}

	/**
	 * Also stores the event type in pendingState. It rejects moves off the grid, e.g. 11 while the
	 * hero is in column 1, 4 or 7.
	 */
	@Override
	protected boolean canHandle(Event ae) {

		if(!active)
			return false;

		if (pendingMove)
			return false;

		pendingState = ((GameEvent)ae).getType();

		if (pendingState == 11) {
			if(hero.getState() == 1 || hero.getState() == 4 || hero.getState() == 7)
				return false;
		}

		if (pendingState == 12) {
			if(hero.getState() == 3 || hero.getState() == 6 || hero.getState() == 9)
				return false;
		}

		if (pendingState == 13) {
			if(hero.getState() == 1 || hero.getState() == 2 || hero.getState() == 3)
				return false;
		}

		if (pendingState == 14) {
			if(hero.getState() == 7 || hero.getState() == 8 || hero.getState() == 9)
				return false;
		}

		return true;
	}

	@Override
	protected void handleEvent(Event ae) {

		pendingState = ((GameEvent)ae).getType();

		// The target is one tile plus a gap from the current pixel position. The state changes at
		// once, before the hero arrives.
		if (pendingState == 11) {
			xLimit = hero.getPosX() - tileSize - cellGap;
			hero.setState(hero.getState() - 1);
		} else if (pendingState == 12) {
			xLimit = hero.getPosX() + tileSize + cellGap;
			hero.setState(hero.getState() + 1);
		} else if (pendingState == 13) {
			yLimit = hero.getPosY() - tileSize - cellGap;
			hero.setState(hero.getState() - 3);
		} else if (pendingState == 14) {
			yLimit = hero.getPosY() + tileSize + cellGap;
			hero.setState(hero.getState() + 3);
		}

		pendingMove = true;

	}

	private void updateHero(long elapsedTime) {

		/* Hero animation frames */
		if (System.currentTimeMillis() - lastUpdateTime > 100) {

			// count alternates between 0 and 1 roughly every 100 ms.
			if (hero.getCount() < 1) {
				hero.setCount(hero.getCount() + 1);
				lastUpdateTime = System.currentTimeMillis();
				if ((System.currentTimeMillis() - lastToggleTime) > 200) {
					if (!hero.isReversed()) {
						hero.setReversed(true);
						lastToggleTime = System.currentTimeMillis();
					} else {
						hero.setReversed(false);
						// Setting 1200 ms ahead means the next reversal waits more than 1400 ms.
						lastToggleTime = System.currentTimeMillis() + 1200;
					}
				}
			} else {
				hero.setCount(0);
				lastUpdateTime = System.currentTimeMillis();
			}
		}

		/* Hero movement */
		if (pendingMove) {

			hero.setDirection(pendingState);
			// Example: maxStep 47 with 27 ms elapsed gives a step of 47.
			float step = maxStep * (elapsedTime / 27f);

			if (pendingState == 11) {
				if (hero.getPosX() > xLimit) {
					// When less than one step remains, the hero snaps onto the target and the move
					// ends, so it never overshoots.
					if (!(hero.getPosX() - xLimit >= step)) {
						hero.setPosX(xLimit);
						pendingMove = false;
					} else {
						hero.setPosX(hero.getPosX() - step);
					}
				}
			} else if (pendingState == 12) {
				if (hero.getPosX() < xLimit) {
					if (!(xLimit - hero.getPosX() >= step)) {
						hero.setPosX(xLimit);
						pendingMove = false;
					} else {
						hero.setPosX(hero.getPosX() + step);
					}
				}
			} else if (pendingState == 13) {
				if (hero.getPosY() > yLimit) {
					if (!(hero.getPosY() - yLimit >= step)) {
						hero.setPosY(yLimit);
						pendingMove = false;
					} else {
						hero.setPosY(hero.getPosY() - step);
					}
				}
			} else if (pendingState == 14) {
				if (hero.getPosY() < yLimit) {
					if (!(yLimit - hero.getPosY() >= step)) {
						hero.setPosY(yLimit);
						pendingMove = false;
					} else {
						hero.setPosY(hero.getPosY() + step);
					}
				}
			}
			// The indicator is only checked while moving; triggered keeps one overlap from
			// counting twice.
			if (DensityUtil.collides(hero, indicator.getX(), indicator.getY(), (int) (radius))) {
				if (indicator.isVisible() && !indicator.isTriggered()) {
					stepCount++;
					indicator.setTriggered(true);
					indicator.setMatched(true);
					
					// Every tenth pickup fades the indicator out instead of moving it.
					if (stepCount%10!=0) {
						snapIndicator(); 						//Let indicator jump to next location
					}else{									//Make indicator disappear if player moved 10 steps
						animTime = 0;
						indicator.setFading(true);
						indicator.setAnimating(true);
					}

				}
			}
		}

	}

	private void animateIndicator(long elapsedTime) {

		float step = speed * (elapsedTime / 27f);
		float forward = step * 3;
	
		if (indicator.isVisible()) {

			if (indicator.isFading()) {	
			
				// The fade lasts 75 ms; the indicator grows three times as fast while alpha drops
				// by 63 per 27 ms.
				if (animTime < 75) {
					indicator.setSize(indicator.getSize() + forward);
					indicator.setAlpha((int) (indicator.getAlpha() - 63 * (elapsedTime / 27f)));
				} else {
					indicator.setVisible(false);
					indicator.setFading(false);
					indicator.setAlpha(255);
					indicator.setSize((int) radius);
					animTime = 0;
					indicator.setAnimating(false);
					return;
				}
			} else {
				// Pulse: it grows and dims to about 30 until 150 ms, regrows from zero with rising
				// alpha until 225 ms, then settles at radius.
				if (animTime < 150) {
					indicator.setSize(indicator.getSize() + step);
					if (indicator.getAlpha() > 30) {							
						indicator.setAlpha((int) (indicator.getAlpha() - 30 * (elapsedTime / 27f)));
					}
				} else if (animTime < 225) {
					indicator.setStartX(indicator.getX());
					indicator.setStartY(indicator.getY());
					
					indicator.setTriggered(false);
					// animStep is an int, so the compound add truncates each increment.
					animStep += radius / 3 * (elapsedTime / 27f);
					indicator.setSize(animStep);
					indicator.setAlpha((int) (indicator.getAlpha() + 85 * (elapsedTime / 27f)));
				} else {
					indicator.setTriggered(false);
					indicator.setAlpha(255);
					indicator.setSize((int) radius);
					animTime = 0;
					animStep = 0;
					indicator.setAnimating(false);
					return;
				}
			}

			// The animation clock advances only while the indicator is visible.
			animTime += elapsedTime;
		}

	}

	private void resetIndicator() {
		
		indicator.setTriggered(false);
		indicator.setVisible(true);
		
		indicator.setAlpha(255);
		indicator.setFading(false);
		
		indicator.setStartX(indicator.getStartX());
		indicator.setStartY(indicator.getStartY());
		// The next cell depends on the hero's current state.
		indicator.setCellIndex(randomNextState());
		indicator.setX(cellX(indicator.getCellIndex()));
		indicator.setY(cellY(indicator.getCellIndex()));
		indicator.setSize((int) radius);
		indicator.setGap((int) spacing);
		
		animTime = 0;
		indicator.setAnimating(true);
	}

	@Override
	public TextLabel getLabel() {
		// Returns null, so this scene supplies no label.
		return null;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public Cell getHero() {
		return hero;
	}

	public Vector getSpriteGroups() {
		return spriteGroups;
	}

	public Indicator getIndicator() {
		return indicator;
	}

	public int getPhase() {
		return phase;
	}

	public int getStepCount() {
		return stepCount;
	}

	/**
	 * The score is the step count.
	 */
	public int getScore() {
		return stepCount;
	}

	public int getSpawnPhase() {
		return spawnPhase;
	}

}
