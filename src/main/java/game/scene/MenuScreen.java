/*
 * Draws each frame of the bird game from the state held by a GameLogic, using a y-down
 * orthographic camera sized to the Screen dimensions. The constructor caches references to the
 * game's bird, obstacles and scenery, pulls texture regions from Assets and builds fonts. It then
 * freezes layout numbers in updateLayout, which reads those references, so the order of those
 * calls matters. Render alternates between ShapeRenderer fills and SpriteBatch sprites, and then
 * picks the bird, score, blink prompt or end message from the game's state checks. Dispose
 * releases only the fonts, batch and shape renderer this class created.
 */
package game.scene;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenEquations;
import aurelienribon.tweenengine.TweenManager;

import aa.bb.cc.BirdGameView;
import aa.bb.cc.assets.Assets;
import aa.bb.cc.display.Screen;
import aa.bb.cc.objects.Bird;
import aa.bb.cc.objects.ObstacleManager;
import aa.bb.cc.objects.Pipe;
import aa.bb.cc.objects.Scenery;
import aa.bb.cc.tween.TweenAccessor;
import aa.bb.cc.tween.TweenTarget;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

public class MenuScreen {

	/**
	 * GameLogic.reset increments this on every restart.
	 */
	public static int gamesPlayed = 0;

	private String tapToStartText;
	private Pipe[] pipes;

	private TweenTarget tweenTarget = new TweenTarget();
	private TweenManager tweenManager;
	private Animation<TextureRegion> birdAnimation;
	private BitmapFont smallFont, mediumFont, hugeFont, smallShadowFont,
			mediumShadowFont, hugeShadowFont, largeFont, largeShadowFont;
	private Color skyColor, groundColor;
	private String orientationPrompt;
	private String changeOrientationText;
	private String changeBirdText;
	private String oceanicBirdText;
	private String selectBirdText;
	private int orientationPromptLength;
	private int oceanicBirdLength;
	private int selectBirdLength;
	/**
	 * Filled by updateLayout; it must be called again after the screen size or orientation
	 * changes, because render uses these cached values.
	 */
	private float screenWidth, screenHeight, scoreX, topY, birdX, birdY,
			birdWidth, birdHeight, birdHalfWidth, birdHalfHeight, titleX,
			titleY, backgroundWidth, backgroundHeight, ceilingWidth, ceilingHeight;
	private OrthographicCamera camera;
	private SpriteBatch batch;
	private GameLogic game;
	private TextureRegion groundRegion, birdFlapRegion, pipeTopRegion,
			pipeBottomRegion, pipeBodyRegion, birdDeadRegion, titleRegion;
	private TextureRegion skyRegion;
	private float lastBlinkTime, elapsed;
	private Scenery background, ceiling;
	private ObstacleManager obstacleManager;
	private Bird bird;
	private ShapeRenderer shapes;

	public MenuScreen(GameLogic game) {
		this.game = game;

		camera = new OrthographicCamera();
		// Passing true flips the y axis, so y grows downward from the top edge and all offsets
		// below follow that direction.
		camera.setToOrtho(true, Screen.width(), Screen.height());

		batch = new SpriteBatch();
		// The projection is set once here, so later camera changes would not reach the batch or
		// shapes without setting it again.
		batch.setProjectionMatrix(camera.combined);

		shapes = new ShapeRenderer();
		shapes.setProjectionMatrix(camera.combined);

		// Must run before updateLayout, which reads background, ceiling and bird.
		fetchGameRefs();
		loadTextures();

		setupTweens();

		lastBlinkTime = 0;
		elapsed = 0;

		// Each size n is passed as n/200 and its negative; for example, 25 gives 0.125 and -0.125.
		smallFont = Assets.createFont(10 / 200f, -10 / 200f);
		smallShadowFont = Assets.createShadowFont(10 / 200f, -10 / 200f);

		mediumFont = Assets.createFont(25 / 200f, -25 / 200f);
		mediumShadowFont = Assets.createShadowFont(25 / 200f, -25 / 200f);

		largeFont = Assets.createFont(30 / 200f, -30 / 200f);
		largeShadowFont = Assets.createShadowFont(30 / 200f, -30 / 200f);

		hugeFont = Assets.createFont(40 / 200f, -40 / 200f);
		hugeShadowFont = Assets.createShadowFont(40 / 200f, -40 / 200f);

		// Copying the constant lets the alpha change without altering the shared Color.SKY.
		skyColor = new Color(Color.SKY);
		skyColor.a = 0.8f;
		groundColor = new Color(Color.GREEN);
		groundColor.a = 0.8f;

		initStrings();
		updateLayout();
	}

	public void updateLayout() {
		screenWidth = Screen.width();
		screenHeight = Screen.height();
		scoreX = Screen.scoreX();
		topY = Screen.topY();
		backgroundWidth = background.getWidth();
		backgroundHeight = background.getHeight();
		ceilingWidth = ceiling.getWidth();
		ceilingHeight = ceiling.getHeight();
		birdX = bird.getX();
		birdY = bird.getY();
		birdWidth = bird.getWidth();
		birdHeight = bird.getHeight();
		birdHalfWidth = birdWidth / 2f;
		birdHalfHeight = birdHeight / 2f;
		// Worked portrait example with topY 100: titleX is width minus 50, and titleY is 100 - 93
		// - (100 + 66) / 2 = -76; render then adds half of the ground's Y.
		titleX = screenWidth - (BirdGameView.isLandscape() ? 70 : 50);
		titleY = topY - (BirdGameView.isLandscape() ? 70 : 93)
				- (topY + (BirdGameView.isLandscape() ? 46 : 66)) / 2f;
	}

	private void initStrings() {
		tapToStartText = "TAP TO START";
		orientationPrompt = "SELECT SCREEN ORIENTATION";
		orientationPromptLength = orientationPrompt.length();
		changeOrientationText = "CHANGE SCREEN ORIENTATION";
		changeBirdText = "CHANGE BIRD";
		oceanicBirdText = "OCEANIC BIRD";
		oceanicBirdLength = oceanicBirdText.length();
		selectBirdText = "SELECT YOUR BIRD";
		selectBirdLength = selectBirdText.length();
	}

	/**
	 * Texture regions belong to Assets and are not released here.
	 */
	public void dispose() {
		smallFont.dispose();
		smallShadowFont.dispose();
		mediumFont.dispose();
		mediumShadowFont.dispose();
		largeFont.dispose();
		largeShadowFont.dispose();
		hugeFont.dispose();
		hugeShadowFont.dispose();
		batch.dispose();
		shapes.dispose();
	}

	private void setupTweens() {
		// Registration is global to the tween engine; tween type -1 is passed to TweenAccessor,
		// which interprets it.
		Tween.registerAccessor(TweenTarget.class, new TweenAccessor());
		tweenManager = new TweenManager();
		Tween.to(tweenTarget, -1, 0.5f).target(0.0f).ease(TweenEquations.easeInOutQuad)
				.start(tweenManager);
	}

	/**
	 * These are the game's own objects, so pipe and scenery positions read later reflect each
	 * update.
	 */
	private void fetchGameRefs() {
		bird = game.getBird();
		obstacleManager = game.getObstacles();
		background = obstacleManager.getBackground();
		ceiling = obstacleManager.getCeiling();
		pipes = obstacleManager.getPipes();
	}

	public void loadTextures() {
		// Must run before the static regions below are read.
		Assets.load(0);
		skyRegion = Assets.sky;
		groundRegion = Assets.ground;
		birdAnimation = Assets.birdAnimation;
		birdFlapRegion = Assets.birdFlapRegion;
		pipeTopRegion = Assets.pipeTop;
		pipeBottomRegion = Assets.pipeBottom;
		pipeBodyRegion = Assets.pipeBody;
		birdDeadRegion = Assets.birdDead;
		titleRegion = Assets.title;
	}

	private void drawGround() {
		batch.draw(groundRegion, background.getX(), background.getY(),
				backgroundWidth, backgroundHeight);
		batch.draw(groundRegion, ceiling.getX(), ceiling.getY(), ceilingWidth,
				ceilingHeight);
	}

	/**
	 * Caps are 24 wide at x minus 1, overhanging the 22-wide bodies by one unit per side. With
	 * ground Y 400, pipe height 100, gap 45 and cap 11, the top cap sits at 244 and the bottom cap
	 * at 300.
	 */
	private void drawPipeCaps() {
		float backgroundY = game.getObstacles().getBackground().getY();

		for (int i = 0; i < pipes.length; i++) {
			Pipe pipe = pipes[i];
			batch.draw(pipeTopRegion, pipe.getX() - 1, backgroundY
					- pipe.getHeight() - Pipe.gapHeight()
					- Pipe.capHeight(), 24, 11);

			batch.draw(pipeBottomRegion, pipe.getX() - 1, backgroundY
					- pipe.getHeight(), 24, 11);
		}
	}

	/**
	 * With ground Y 400, height 100 and gap 45, the upper body spans 0 to 252, the lower body
	 * starts at 309, and the medal sits at 258 until the pipe is scored.
	 */
	private void drawPipeBodies() {
		float backgroundY = game.getObstacles().getBackground().getY();

		for (int i = 0; i < pipes.length; i++) {
			Pipe pipe = pipes[i];
			batch.draw(pipeBodyRegion, pipe.getX(), 0, 22,
					backgroundY
							- pipe.getHeight() - Pipe.gapHeight()
							- 3);

			batch.draw(pipeBodyRegion, pipe.getX(), backgroundY
					- pipe.getHeight() + 9, 22, pipe.getHeight());

			if (!pipe.isScored())
				batch.draw(Assets.medal, pipe.getX(), backgroundY
						- pipe.getHeight() - Pipe.gapHeight()
						- 3 + 6, 22, 26);
		}
	}

	/**
	 * The dead sprite, shifted seven units left, is used only in GAMEOVER and HIGHSCORE; during
	 * DEADFALL the flap frame or animation is still drawn, rotated about the bird's center.
	 */
	private void drawBird(float runTime) {
		if (game.isGameOver() || game.isHighScore()) {
			batch.draw(birdDeadRegion, bird.getX() - 7, bird.getY(),
					bird.getDeadWidth() / 2, bird.getDeadHeight() / 2,
					bird.getDeadWidth(), bird.getDeadHeight(), 1, 1,
					bird.getRotation());
		} else {
			if (bird.isResting()) {
				batch.draw(birdFlapRegion, bird.getX(), bird.getY(),
						bird.getWidth() / 2, bird.getHeight() / 2,
						bird.getWidth(), bird.getHeight(), 1, 1,
						bird.getRotation());
			} else {
				batch.draw(birdAnimation.getKeyFrame(runTime),
						bird.getX(), bird.getY(), bird.getWidth() / 2,
						bird.getHeight() / 2, bird.getWidth(),
						bird.getHeight(), 1, 1, bird.getRotation());
			}
		}
	}

	/**
	 * The shadow is drawn first, one unit right and one unit up, so the main text covers it.
	 */
	private void drawTapToStart() {
		mediumShadowFont.draw(batch, tapToStartText, bird.getX()
				+ 17 + 5 + 1, Screen.topY() + 2
				+ 5 - 1);
		mediumFont.draw(batch, tapToStartText,
				bird.getX() + 17 + 5, Screen.topY() + 2
						+ 5);
	}

	/**
	 * Centres roughly three units per digit: score 42 has two digits and is drawn at scoreX minus
	 * 6, with the shadow one unit right and one up.
	 */
	private void drawScore() {
		int score = game.getScore();
		int scoreLength = ("" + score).length();
		
		hugeShadowFont.draw(batch, "" + score, scoreX - (3 * scoreLength - 1),  6 );
		hugeFont.draw(batch, "" + score, scoreX - (3 * scoreLength), 7);
		drawBestScore();
	}

	/**
	 * Shift by digit count: 2 digits give 1, 3 give 5, 4 give 8, and any other length keeps -2.
	 * For example, 150 gives x = 1.5 × scoreX + 15 - 6 - 8 + 2 - 5 = 1.5 × scoreX - 2.
	 */
	private void drawBestScore() {
		int bestScore = GameLogic.highScore + game.getScore();
		int bestScoreLength = ("" + bestScore).length();
		int addFontShift = -2;

		if (bestScoreLength == 2) {
			addFontShift = 1;
		} else if (bestScoreLength == 3) {
			addFontShift = 5;
		} else if (bestScoreLength == 4) {
			addFontShift = 8;
		}
		
		mediumShadowFont.draw(batch, "" + (GameLogic.highScore + game.getScore()),
				(scoreX + scoreX / 2f + 15) - (2 * bestScoreLength) + 1
						+ (-8) + 2 - addFontShift, 6);
		mediumFont.draw(batch, ""
				+ (GameLogic.highScore + game.getScore()), (scoreX
				+ scoreX / 2f + 15)
				- (2 * bestScoreLength) + (-8) + 2 - addFontShift, 7);

		batch.draw(Assets.medal, scoreX + 10 + scoreX / 2f + 15 + (-8),
				3, 13, 15);
	}

	/**
	 * Centres about three units per character at y 53, with the shadow one unit right and one up.
	 */
	private void drawMessage(String message) {
		int length = message.length();
		largeShadowFont
				.draw(batch, message, Screen.scoreX() - (3 * length - 1), 52);
		largeFont.draw(batch, message, Screen.scoreX() - (3 * length), 53);
	}

	public void render(float delta, float runTime) {

		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		float backgroundY = background.getY();

		// The sky
		shapes.begin(ShapeRenderer.ShapeType.Filled);
		shapes.setColor(0, 0.8f, 1, 1);
		shapes.rect(0, 0, screenWidth, screenHeight);
		shapes.end();

		batch.begin();

		// The sky
		batch.draw(skyRegion, 0, backgroundY - 39, screenWidth, 43);

		batch.draw(titleRegion, titleX, titleY + backgroundY / 2, 50,
				50);
		// Bodies go before caps so the caps overlap them, and the ground goes last so it covers
		// the lower bodies.
		drawPipeBodies();
		drawPipeCaps();
		drawGround();

		// The batch must end before the shape renderer begins, because only one may be drawing at
		// a time.
		batch.end();

		// The ground
		shapes.begin(ShapeRenderer.ShapeType.Filled);
		shapes.setColor(0.42352942f, 1, 0.42352942f, 1);
		// The green fill starts 8.5 units past the ground's Y and runs 200 units further, beyond
		// the bottom edge.
		shapes.rect(0, background.getY() + 8.5f, screenWidth, 200);
		shapes.end();

		batch.begin();

		if (game.isReady()) {
			drawBird(runTime);
			drawScore();
			// The prompt shows for one second of each 1.25-second cycle: with lastBlinkTime 0, it
			// is visible from 0 to 1 s, hidden from 1 to 1.25 s, and the cycle restarts on the
			// first frame after 1.25 s.
			if (runTime - lastBlinkTime < 1) {
				drawTapToStart();
			} else if (runTime - lastBlinkTime > 1.25) {
				lastBlinkTime = runTime;
			}
		} else if (game.isRunning()) {
			drawBird(runTime);
			drawScore();
		} else if (game.isDeadfall()) {
			drawBird(runTime);
			drawScore();
		} else if (game.isGameOver()) {
			drawBird(runTime);
			drawScore();
			drawMessage("HIGH SCORE: " + BirdGameView.getHighScore());
		} else if (game.isHighScore()) {
			drawBird(runTime);
			drawScore();
			drawMessage("NEW HIGH SCORE: " + BirdGameView.getHighScore());
		}

		batch.end();
	}
}
