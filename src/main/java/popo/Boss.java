/*
 * Drives one boss fight in one of three kinds: update moves the boss through its per-kind states,
 * attack spawns, moves and draws its helpers and revives regular enemies, and updatePhase hurts
 * the player on contact and runs the death sequence that clears the stage. All state lives in
 * static fields, so every Boss object shares one kind, tick counter and set of state flags. Each
 * kind cycles through the jumping, charging, returning and summoning flags, with tick counting
 * calls since the last change and Bubble.randomInt draws deciding some transitions. Frame tables
 * hold four ints per frame: source x, source y, width and height.
 */
package popo;

public final class Boss extends Actor
{
	static int kind;
	/**
	 * Counts calls since the last state change; attack also resets it on some spawns, which
	 * restarts any wait measured in ticks.
	 */
	static int tick;
	/**
	 * Compared by updatePhase: death starts once it exceeds 4 for kind 1, reaches 4 for kind 2, or
	 * reaches 8 for kind 3.
	 */
	static short hitCount;
	static boolean charging;
	static int previousY;
	static boolean movingRight;
	static boolean returning;
	static boolean summoning;
	static boolean dying;
	/**
	 * One slot per entry of MainCanvas.enemies; slot i spawns only while enemy i is gone, and a
	 * finished minion revives enemy i.
	 */
	static Hazard[] minions;
	/**
	 * Three extra shots, built for kind 3 only.
	 */
	static Hazard[] projectiles;
	/**
	 * Five 50 by 50 frames side by side.
	 */
	static final int[] frames1 =
 { 0, 0, 50, 50, 50, 0, 50, 50, 100, 0, 50, 50, 150, 0, 50, 50, 200, 0, 50, 50 };
	/**
	 * Five 35 by 38 frames side by side.
	 */
	static final int[] frames2 =
 { 0, 0, 35, 38, 35, 0, 35, 38, 70, 0, 35, 38, 105, 0, 35, 38, 140, 0, 35, 38 };
	/**
	 * Two 50 by 42 frames stacked vertically.
	 */
	static final int[] frames3 =
 { 0, 0, 50, 42, 0, 42, 50, 42 };

	/**
	 * Resets the shared flags, though not tick or movingRight, and builds the Hazard pools for
	 * kinds 2 and 3; kind 3 starts in returning, so its first jump waits until tick passes 10.
	 */
	public Boss(int k)
	{
		kind = k;
		returning = false;
		jumping = false;
		charging = false;
		dying = false;
		hitCount = 0;
		if (kind == 2)
		{
			summoning = true;
			minions = createMinionArray(MainCanvas.enemies.length);

			for (int i = 0; i < minions.length; i++)
			{
				minions[i] = new Hazard("/son2.png");
			}
		}
		if (kind == 3)
		{
			returning = true;
			minions = createMinionArray(MainCanvas.enemies.length);

			for (int i = 0; i < minions.length; i++)
			{
				minions[i] = new Hazard("/son3.png");
			}
			projectiles = createMinionArray(3);
			for (int i = 0; i < projectiles.length; i++)
			{
				projectiles[i] = new Hazard("/son3.png");
			}
		}
		if (sprite == null)
			sprite = MainCanvas.loadImage("/boss" + kind + ".png");

		switch (kind)
		{
		case 1:
			this.left = 116;
			this.top = 104;
			this.frameRects = frames1;
			break;
		case 2:
			this.left = 72;
			this.top = 4;
			this.frameRects = frames2;
			break;
		case 3:
			this.left = 24;
			this.top = 112;
			this.frameRects = frames3;
			break;
		}
		// Size comes from frame 0 of the chosen table, e.g. 50 by 50 for kind 1; only kinds 1, 2
		// and 3 set frameRects, which this lookup needs.
		this.width = frameRects[(frame << 2) + 2];
		this.height = frameRects[(frame << 2) + 3];
	}

	final void update()
	{
		if (dying)
			return;

		if (kind == 1)
		{
			// Kind 1 keeps top on multiples of 8 from its start at 104, which the exact checks for
			// 40 and 104 rely on; a jump rises to -32, flips to charging and drops to -24 in the
			// same call, then reaches 40 eight calls later, where it stops at even odds, else at
			// 104.
			if (jumping)
			{
				top -= 8;
				if (top <= -26)
				{
					jumping = false;
					charging = true;
				}
			}

			if (charging)
			{
				top += 8;
				if (top == 40 && Bubble.randomInt() % 2 == 0)
				{
					charging = false;
					frame = 2;
				}
				if (top == 104)
				{
					charging = false;
					frame = 2;
				}
			}

			if ((!charging) && (!jumping))
			{
				// A jump needs tick above 10 and a one-in-three draw; the first rise of 8 happens
				// here, so from 104 the climb continues at 96.
				if ((Bubble.randomInt() % 3 == 0) && (tick > 10))
				{
					jumping = true;
					frame = 3;
					top -= 8;
				}
			}
			previousY = top;

			tick += 1;
		}
		else
		{
			if (kind == 2)
			{
				// Frames 3 and 4 alternate every two ticks; summoning overrides them with frames 1
				// and 2 for its first six ticks.
				if (tick % 4 < 2)
					frame = 3;
				else {
					frame = 4;
				}
				if (charging)
				{
					if (movingRight)
					{
						left += 8;
						top += 8;
						// Bounces between 8 and pixelWidth - 8 - width while moving diagonally.
						if (left >= MainCanvas.currentMap.pixelWidth - 8 - width)
							movingRight = false;
					}
					else
					{
						left -= 8;
						top += 8;
						if (left <= 8)
							movingRight = true;
					}
					// A charge ends only on landing: always when top is past 94, otherwise on a
					// one-in-three draw.
					if (landsOnWall())
					{
						// The kind 2 cycle is summoning, charging, returning (more than 30 ticks),
						// jumping (rising to 16), then summoning again.
						if (top > 94){

							charging = false;
							returning = true;
							tick = 0;
							return;
						}

						if (Bubble.randomInt() % 3 == 0)
						{
							charging = false;
							returning = true;
							tick = 0;
							return;
						}
					}

				}

				if (jumping)
				{
					if (movingRight)
					{
						left += 8;
						top -= 8;
						if (left >= MainCanvas.currentMap.pixelWidth - 8 - width)
							movingRight = false;
					}
					else
					{
						left -= 8;
						top -= 8;
						if (left <= 8)
							movingRight = true;
					}
					if (top <= 16)
					{
						jumping = false;
						summoning = true;
						tick = 0;
						return;
					}
				}

				// Returning has no movement of its own; it only waits until tick passes 30.
				if ((returning) && (tick > 30))
				{
					returning = false;
					jumping = true;
					tick = 0;
					return;
				}

				if (summoning)
				{
					if (movingRight)
					{
						left += 8;
						// Summoning patrols a narrower band than charging, from 16 to pixelWidth -
						// 16 - width.
						if (left >= MainCanvas.currentMap.pixelWidth - 8 - width - 8)
							movingRight = false;
					}
					else
					{
						left -= 8;
						if (left <= 16)
							movingRight = true;
					}
					if ((tick > 30) && (Bubble.randomInt() % 3 == 0))
					{
						summoning = false;
						charging = true;
						tick = 0;
						return;
					}
					if (tick < 3)
						frame = 1;
					else if (tick < 6)
					{
						frame = 2;
					}
				}

				tick += 1;
			}
			else if (kind == 3)
			{
				// Kind 3 moves only vertically: from 112 a jump rises 8 per call to 40, charging
				// drops back to 112, and returning pauses until tick passes 10.
				if (jumping)
				{
					top -= 8;
					if (top <= 44)
					{
						jumping = false;
						charging = true;
						frame = 0;
						tick = 0;
						return;
					}
				}
				if (charging)
				{
					top += 8;
					if (top >= 108)
					{
						charging = false;
						returning = true;
						frame = 0;
						tick = 0;
						return;
					}
				}
				if ((returning) && (tick > 10))
				{
					returning = false;
					jumping = true;
					frame = 0;
					tick = 0;
					return;
				}
				tick += 1;
			}
		}
	}

	/**
	 * Helpers are moved and drawn only here, so they stop once dying is set.
	 */
	final void attack()
	{
		if (dying)
			return;
		if (kind == 1)
		{
			for (int i = 0; i < MainCanvas.enemies.length; i++)
			{
				// At most one gone enemy is revived per call, each with a one-in-twenty chance
				// once tick passes 10; a revival resets tick, which also delays the next jump.
				if ((!MainCanvas.enemies[i].gone) || (Bubble.randomInt() % 20 != 0) || (tick <= 10))
					continue;
				MainCanvas.enemies[i].gone = false;
				MainCanvas.enemies[i].frame = 1;
				frame = 4;
				tick = 0;

				break;
			}

			// Two ticks after a revival the pose reverts to frame 3 in the air or frame 2 on the
			// ground.
			if (tick > 2)
			{
				if ((jumping) || (charging))
				{
					frame = 3;
					return;
				}
				frame = 2;
			}
		}
		else
		{
			if (kind == 2)
			{
				int i;
				if (summoning)
					for (i = 0; i < minions.length; i++)
					{
						// A minion spawns only while summoning, when its slot is free, enemy i is
						// gone, tick is a multiple of 3 and a one-in-ten draw passes; it appears
						// centred under the boss.
						if ((minions[i].active) || (!MainCanvas.enemies[i].gone) || (Bubble.randomInt() % 10 != 0) || (tick % 3 != 0))
							continue;
						minions[i].spawnAt(left + (width - minions[i].width) / 2, top + height);

						tick = 0;

						break;
					}

				for (i = 0; i < minions.length; i++)
				{
					if ((minions[i] != null) && (minions[i].active))
					{
						minions[i].move();
						minions[i].checkPlayer();
						if ((!minions[i].finished) && (minions[i].active))
							minions[i].draw();
						// A finished minion brings enemy i back with frame 1 or 3 at even odds.
						if ((minions[i].finished) && (MainCanvas.enemies[i].gone))
						{
							MainCanvas.enemies[i].gone = false;
							if (Bubble.randomInt() % 2 == 0)
								MainCanvas.enemies[i].frame = 1;
							else
								MainCanvas.enemies[i].frame = 3;
						}
					}
				}

				return;
			}

			int i;
			if (kind == 3)
			{
				for (i = 0; i < minions.length; i++)
				{
					// Shots leave 5 pixels inside the right edge and 12 below the top; minions
					// need enemy i gone and a one-in-eight draw, projectiles only a free slot and
					// a one-in-ten draw.
					if ((minions[i].active) || (!MainCanvas.enemies[i].gone) || (Bubble.randomInt() % 8 != 0))
						continue;
					minions[i].spawnAt(left + width - 5, top + 12);

					minions[i].frame = 2;
					frame = 1;
					break;
				}

				for (i = 0; i < projectiles.length; i++)
				{
					if ((!projectiles[i].active) && (Bubble.randomInt() % 10 == 0))
					{
						frame = 1;
						projectiles[i].spawnAt(left + width - 5, top + 12);

						projectiles[i].armed = true;
						projectiles[i].frame = 3;
						break;
					}
				}
				int i2;
				for (i2 = 0; i2 < minions.length; i2++)
				{
					if ((minions[i2] != null) && (minions[i2].active))
					{
						minions[i2].move();
						minions[i2].checkPlayer();
						if (!minions[i2].finished)
							minions[i2].draw();
						if ((minions[i2].finished) && (MainCanvas.enemies[i2].gone))
						{
							MainCanvas.enemies[i2].gone = false;
							if (Bubble.randomInt() % 2 == 0)
								MainCanvas.enemies[i2].frame = 1;
							else
								MainCanvas.enemies[i2].frame = 3;
						}
					}
				}
				// Projectiles are tied to no enemy and never revive one.
				for (i2 = 0; i2 < projectiles.length; i2++)
					if ((projectiles[i2] != null) && (projectiles[i2].active))
					{
						projectiles[i2].move();
						projectiles[i2].checkPlayer();
						projectiles[i2].draw();
					}
			}
		}
	}

	/**
	 * Once dying is set, update and attack return at once; marking every enemy gone and
	 * deactivating helpers stops the fight.
	 */
	final void updatePhase()
	{
		// Player.hurt is set when the powered-down player touches the boss box, inset by 5
		// horizontally and 8 vertically.
		if ((Player.powerDown) && (!dying) && (overlapsBox(Player.lastX + 5, Player.lastY + 8, Player.lastWidth - 5, Player.lastHeight - 8)))
			Player.hurt = true;
		if (kind == 1)
		{
			// Kind 1 drops to 8 pixels above the map bottom, shows frame 0 then frame 1 from tick
			// 10, and clears the stage once tick passes 20.
			if ((hitCount > 4) && (!dying))
			{
				dying = true;
				tick = 0;
				top = (MainCanvas.currentMap.pixelHeight - 8 - height);
				Player.score += 1000;
				for (int i = 0; i < MainCanvas.enemies.length; i++)
				{
					MainCanvas.enemies[i].gone = true;
				}

			}

			if (dying)
			{
				if (tick < 10)
					frame = 0;
				else
					frame = 1;
				if (tick > 20) {
					MainCanvas.stageCleared = true;
				}
				tick += 1;
			}
		}
		else if (kind == 2)
		{
			if ((hitCount >= 4) && (!dying))
			{
				Player.score += 3000;
				dying = true;
				tick = 0;
				for (int i = 0; i < MainCanvas.enemies.length; i++)
				{
					MainCanvas.enemies[i].gone = true;
				}
				for (int i = 0; i < minions.length; i++)
				{
					minions[i].active = false;
				}

			}

			if (dying)
			{
				if ((tick > 5) && (tick < 10))
					frame = 2;
				else if (tick >= 10)
				{
					// From tick 10 the boss drifts 1 pixel per call to the side it is on, split at
					// half of screenHeight, until fully outside 0 to 180.
					if (left >= MainCanvas.screenHeight / 2)
						left += 1;
					else {
						left -= 1;
					}
				}
				if ((left > 180 + width) || (left < -width)) {
					MainCanvas.stageCleared = true;
				}
				tick += 1;
			}
		}
		else if (kind == 3)
		{
			if ((hitCount >= 8) && (!dying))
			{
				Player.score += 6000;
				dying = true;
				tick = 0;
				for (int i = 0; i < MainCanvas.enemies.length; i++)
				{
					MainCanvas.enemies[i].gone = true;
				}

				for (int i = 0; i < minions.length; i++)
				{
					minions[i].active = false;
				}

				for (int i = 0; i < projectiles.length; i++)
				{
					projectiles[i].active = false;
				}

			}

			// Kind 3 stays at 112 and slides left until its right edge passes x 0.
			if (dying)
			{
				top = 112;
				left -= 1;
				if (left < -width) {
					MainCanvas.stageCleared = true;
				}
				tick += 1;
			}
		}
	}

 /**
  * Allocates empty slots only; callers fill each one.
  */
 private static Hazard[] createMinionArray(int n)
 {
  return new Hazard[n];
 }
}
