package unnamed;

/**
 * An animated, movable sprite. animType indexes whichever tables ResourceTable holds at the moment
 * it is used, not when it was set.
 */
public final class Sprite {

	public boolean initialized;
	public boolean moving;
	public boolean playing;
	public boolean looping;

	public int x, y;
	public int velX, velY;
	public int accelX, accelY;

	private int subX, subY;

	private int sequence;
	private int frame;
	private int frameDelay;
	private int tick;
	private int repeatCount;
	private int repeatLimit;

	public int animType = -1;

	/**
	 * animName must exist in the installed tables. findIndex returns -1 for an unknown name, and
	 * the paths lookup below then throws.
	 */
	public final void init(int spriteX, int spriteY, String animName) {

		// Mark the sprite as initialized
		this.initialized = true;
		this.moving = true;
		this.playing = false;
		this.looping = false;

		// Position and physics
		this.x = spriteX;
		this.y = spriteY;
		this.velX = 0;
		this.velY = 0;
		this.accelX = 0;
		this.accelY = 0;

		// Fixed-point position with two decimal places
		this.subX = this.x * 100;
		// subX and subY hold position in hundredths of a pixel, e.g. x = 12 gives subX = 1200.
		this.subY = this.y * 100;

		// Animation playback state
		this.sequence = 0;
		this.frame = 0;
		this.frameDelay = 3; // ticks to wait before advancing to next animation frame
		this.tick = 0;
		this.repeatCount = 0;
		this.repeatLimit = 0;

		// Find the internal index of the animation name
		this.animType = ResourceTable.findIndex(animName);

		// Load the animation image
		Display2.loadImage(ResourceTable.paths[this.animType], animName);
	}

	/**
	 * Shows a still frame and stops playback. If the sequence is valid but the frame is not, the
	 * sequence has already been changed when false is returned.
	 */
	public final boolean setFrame(int animSequence, int frameIndex) {

		int index = animType;

		// Get the number of animation sequences available for this anim
		int maxSeq = ResourceTable.sequenceCounts[index];

		// Check if the sequence index is valid
		if (animSequence < 0 || animSequence >= maxSeq) {

			// Invalid animation sequence
			return false;
		}

		// Set the current animation sequence
		this.sequence = animSequence;

		// Check if the frame index is valid for this animation sequence
		if (frameIndex < 0 || frameIndex >= ResourceTable.frameCounts[index][animSequence]) {

			// Invalid animation frame
			return false;
		}

		// Set the current frame
		this.frame = frameIndex;

		// Mark that the frame has been manually set, not playing
		this.playing = false;

		return true;
	}

	/**
	 * A negative repeatLimit loops forever. Otherwise the sequence plays repeatLimit times and
	 * holds its last frame. With 0, playback stops on the first advance and stays on frame 0.
	 * Calling again with the sequence already playing keeps frame, tick and repeat count, so this
	 * can be called every tick. The frame resets run before validation, so an invalid sequence
	 * still resets frame and tick before false is returned.
	 */
	public final boolean play(int animSequence, int frameDelay, int repeatLimit) {

		// Set the delay before advancing to the next frame
		this.frameDelay = frameDelay;

		// If repeatLimit is negative, animation should loop infinitely
		if (repeatLimit < 0) {

			this.looping = true;
		} else {

			this.looping = false;

			// Reset repeat count if switching to a new animation
			if (this.sequence != animSequence || !this.playing) {
				this.repeatCount = 0;
			}

			// Store the repeat limit (number of times to repeat)
			this.repeatLimit = repeatLimit;
		}

		// Reset frame and tick if starting a new sequence or not currently playing
		if (this.sequence != animSequence || !this.playing) {
			this.frame = 0;
			this.tick = 0;
		}

		// Validate the given sequence against the number available
		if (animSequence < 0 || animSequence >= ResourceTable.sequenceCounts[this.animType]) {
			// Invalid sequence index
			return false;
		}

		// Set current sequence index
		this.sequence = animSequence;

		// Mark the animation as playing
		this.playing = true;

		return true;
	}

	public final void update() {

		if (this.moving) {

			// Rebuilds the position from x and y, keeping only the leftover hundredths, so direct
			// writes to x or y take effect here. Example: subX 1234 with x set to 20 gives 2034.
			this.subX = (this.subX % 100) + (this.x * 100);
			this.subY = (this.subY % 100) + (this.y * 100);

			this.velX += this.accelX;
			this.velY += this.accelY;

			this.subX += this.velX;
			this.subY += this.velY;

			this.x = this.subX / 100;
			this.y = this.subY / 100;
		}

		// Proceed to animation update only if we're currently playing an animation
		if (this.playing) {

			this.tick++;

			// A frameDelay of 0 advances every tick. Otherwise the frame advances every frameDelay
			// ticks, because tick is reset each time.
			if (this.frameDelay == 0 || this.tick % this.frameDelay == 0) {

				this.tick = 0;

				// Handle looping animations
				if (this.looping) {

					this.frame++;

					if (this.frame >= ResourceTable.frameCounts[this.animType][this.sequence]) {

						// Loop back to the first frame
						this.frame = 0;
					}

				} else if (this.repeatCount < this.repeatLimit) {

					this.frame++;

					// Check if we've reached the final frame
					if (this.frame >= ResourceTable.frameCounts[this.animType][this.sequence]) {

						// Example: with 5 frames and repeatLimit 2, frames 0 to 4 play twice, then
						// frame 4 is held.
						this.repeatCount++;

						if (this.repeatCount < this.repeatLimit) {

							// Continue repeating: go back to frame 0
							this.frame = 0;
						} else {

							// Done repeating: stay on the last frame
							this.frame = ResourceTable.frameCounts[this.animType][this.sequence] - 1;
							this.playing = false;
						}
					}

				} else {

					// Animation finished, stop playing, frame index remains at the current position
					this.playing = false;
				}
			}
		}
	}

	public final boolean draw(int flipFlags) {

		// Check if sprite is initialized
		if (this.initialized) {

			// Frames are laid out along x and sequences down y. srcY multiplies by this sequence's
			// own height, so the rows of one sheet must share a height.
			try {

				// Draw the sprite using the current animation state
				Display2.drawNamedRegion(

				// Image name
						ResourceTable.names[this.animType],

						// Calculate source X coordinate in the image sheet
						this.frame * ResourceTable.frameWidths[this.animType][this.sequence],

						// srcY: Calculate source Y coordinate in the image sheet
						this.sequence * ResourceTable.frameHeights[this.animType][this.sequence],

						// srcW: Set sub-image width
						ResourceTable.frameWidths[this.animType][this.sequence],

						// srcH: Set sub-image height
						ResourceTable.frameHeights[this.animType][this.sequence],

						// Transform flags
						flipFlags,

						// screenX
						this.x,

						// screenY
						this.y,

						// anchor
						0);

			} catch (Exception e) {

				// Print error information
				e.printStackTrace();
				return false;
			}

			return true;
		} else {
			return false;
		}
	}

	public final boolean drawFrame(int sequence, int frame, int screenX, int screenY, int flipFlags) {

		// Check if sprite is initialized
		if (this.initialized) {

			try {

				// Draw the given sequence and frame at the given position
				Display2.drawNamedRegion(

				// Image name
						ResourceTable.names[this.animType],

						// Calculate source X coordinate in the image sheet
						frame * ResourceTable.frameWidths[this.animType][sequence],

						// srcY: Calculate source Y coordinate in the image sheet
						sequence * ResourceTable.frameHeights[this.animType][sequence],

						// srcW: Set sub-image width
						ResourceTable.frameWidths[this.animType][sequence],

						// srcH: Set sub-image height
						ResourceTable.frameHeights[this.animType][sequence],

						// Transform flags
						flipFlags,

						// screenX
						screenX,

						// screenY
						screenY,

						// anchor
						0);

			} catch (Exception e) {

				// Print error information
				e.printStackTrace();
				return false;
			}

			return true;
		} else {
			return false;
		}
	}

	public final int getFrameWidth() {
		return ResourceTable.frameWidths[this.animType][this.sequence];
	}

	public final int getFrameHeight() {
		return ResourceTable.frameHeights[this.animType][this.sequence];
	}
}
