package app.table;

import app.assets.GameAssets;
import app.assets.SaveManager;
import app.game.GameManager;
import app.pool.GameController;
import billiards.physics.Ball;
import billiards.physics.BallPhysics;
import billiards.physics.Circle;
import billiards.physics.Cushion;
import billiards.physics.Frame;
import billiards.physics.Knuckle;
import billiards.physics.LineCushion;
import billiards.physics.Pocket;
import com.badlogic.gdx.Gdx;
import vecmath.Vector3;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.VertexAttribute;

public class PoolTable {
	/**
	 * Chosen by the setup methods: setupUsPool sets USPOOL, setupUkPool sets UKPOOL and
	 * setupSnooker sets SNOOKER.
	 */
	public enum PoolType {
		USPOOL, UKPOOL, SNOOKER
	};

	/**
	 * Number of quads in the half-ring mesh; the constructor sizes the mesh for 2*24+2 = 50
	 * vertices and 24*6 = 144 indices, and the setup methods size vertexPositions and
	 * vertexIndices from it, so the two must agree.
	 */
	public int arcSegments = 24;

	public PoolType poolType;
	public int tableStyle;
	public int pocketWidthIndex;
	public int cushionCount; //default cushion count 
	/**
	 * Measured in feet: each size method multiplies by 0.3048 to get metres, and halfWidth comes
	 * out as half of halfLength.
	 */
	public double tableLength; //default table length
	public double halfLength;
	public double halfWidth;
	public double outerHalfLength;
	public double outerHalfWidth;
	/**
	 * Distance cut from each rail end at a corner; the straight rail lines stop pocketRadius short
	 * of halfLength or halfWidth. Each size method sets it to a constant over √2: 0.128, 0.122 or
	 * 0.127.
	 */
	public double pocketRadius;
	public double sidePocketRadius;
	public double aspectRatio;
	/**
	 * rightEdgeX is written only by setLargeTableSize; setSmallTableSize and setTableLength write
	 * rightSideX instead and leave rightEdgeX unchanged.
	 */
	public double rightEdgeX;
	public double leftEdgeX;
	public double rightSideX;
	/**
	 * Set only by setLargeTableSize, to half of the shortened halfLength.
	 */
	public double halfRailWidth;
	/**
	 * Radius of the half-ring mesh centred at (leftEdgeX, 0); the ring spans pocketCenterRadius ±
	 * railThickness/2. Only the large and small size methods set it.
	 */
	public double pocketCenterRadius;
	public double railHeight = 0.002;// default rail height
	public double ballRadius = 0.005; // default ball radius
	public double cornerRadius = 0.04; // default corner radius
	
	float[] vertexPositions;
	short[] vertexIndices;
	/**
	 * Radial width of the mesh ring; with large style 0 (radius 0.1651) the inner and outer radii
	 * are 0.16385 and 0.16635.
	 */
	public float railThickness = 0.0025f;

	/**
	 * Grid size of the offset tables: angleSteps launch directions over a half turn by
	 * positionSteps speeds, each cell trying sampleCount start positions, so one table runs 360 ×
	 * 80 × 441, about 12.7 million, simulations.
	 */
	public int angleSteps = 360;
	public int positionSteps = 80;
	public int sampleCount = 441;
	/**
	 * Six pocket Circles running counterclockwise from index 0 at the (+x, +y) corner, 1 at the +y
	 * side pocket, to 5 at (+x, -y); computeCushionOffsets relies on this layout for indices 0 and
	 * 1.
	 */
	public Circle[] cushions;
	/**
	 * Six Knuckle arcs at the same six pocket positions, radius 0.075 at corners and 0.1 at the
	 * sides; every size method gives them the same shapes relative to halfLength and halfWidth.
	 */
	public Knuckle[] cushionArcs;
	/**
	 * Eighteen straight pieces: rails, corner jaw lines and side jaw lines, numbered
	 * counterclockwise starting with the right end rail.
	 */
	public LineCushion[] cushionLines;
	/**
	 * Pocket curves: the large and small size methods write indices 0 to 23, setTableLength writes
	 * 0 to 11.
	 */
	public Pocket[] cushionCurves;
	/**
	 * Per-rail view of the same cushion objects, eight rows with rows 2 and 6 empty; each other
	 * row holds one rail's lines and the pocket curves at its ends, so reshaping an object through
	 * cushionLines or cushionCurves also reshapes it here.
	 */
	public Cushion[][] railSegments;
	
	boolean offsetsComputed = true;// true skips computing the offsets at run time
	public Mesh mesh;
	/**
	 * Six points written in place by the size methods and setPocketPositions, preallocated by the
	 * constructor so those methods only call set; setSmallTableSize and setTableLength write only
	 * the first three.
	 */
	public Vector3[] cushionVertices;
	public Color clothColor;
	public static Color lightColor = new Color();
	public static Color darkColor = new Color();
	public static Color[][] cornerShadeMap;
	public static Color[][] sideShadeMap;
	/**
	 * Shared by all instances: the large and small size methods set 0.0021914776 and
	 * setTableLength sets 0.
	 */
	public static double railLossFactor;
	
	/**
	 * Creates only the mesh, the six cushionVertices and a white clothColor; cushion arrays,
	 * railSegments and mesh data come later from a setup method and a size method.
	 */
	public PoolTable() {
		// Static mesh sized for 24 segments: 50 vertices with one three-float position attribute
		// and 144 indices, exactly what the setup methods allocate and the size methods upload.
		mesh = new Mesh(true, arcSegments * 2 + 2, arcSegments * 6,
				new VertexAttribute(1, 3, "a_position"));
		cushionVertices = new Vector3[6];
		cushionVertices[0] = new Vector3();
		cushionVertices[1] = new Vector3();
		cushionVertices[2] = new Vector3();
		cushionVertices[3] = new Vector3();
		cushionVertices[4] = new Vector3();
		cushionVertices[5] = new Vector3();
		clothColor = new Color(1, 1, 1, 1);
	}
	
	/**
	 * Inverse of indexToDistance, mapping a distance on the 0 to 7.5 scale to a fractional speed
	 * index: 7.5 gives 80 and about 0.0926 gives 0. The result is neither rounded nor clamped.
	 */
	public double distanceToIndex(double distance) {
		return (distance * (positionSteps + 1) / 7.5 - 1.0);
	}
	
	/**
	 * Speed for a column of the offset table: index 0 gives 7.5/81 ≈ 0.0926 and index 79 gives
	 * 80/81 × 7.5 ≈ 7.407, so the steps are 7.5/81 apart and zero speed is never sampled.
	 */
	public double indexToDistance(int index) {
		return ((index + 1.0) / (positionSteps + 1.0) * 7.5);
	}

	/**
	 * Inverse of indexToAngle: -π/2 maps to 0, π/2 to 359 and 0 to 179.5, again without rounding
	 * or clamping.
	 */
	public double angleToIndex(double angle) {
		return ((angle + Math.PI / 2.00) * (angleSteps - 1) / Math.PI);
	}

	/**
	 * Angle for a row of the offset table, spread over the closed range -π/2 to π/2 so both ends
	 * are sampled, with a step of π/359.
	 */
	public double indexToAngle(int index) {
		return ((index / (angleSteps - 1.0)) * Math.PI + (-Math.PI / 2.00));
	}

	/**
	 * Builds an angleSteps × positionSteps table for cushions[cushionIndex] by simulation; only
	 * indices 0 and 1 get a launch line and an angle offset, and for other indices the ball is not
	 * placed or given a velocity here. For each angle and speed it fires sampleCount balls from
	 * points across the Circle's diameter, marks those ending with lastContact equal to the index,
	 * and keeps one boundary sample index per cell. The cushions must already be shaped by a size
	 * method.
	 */
	public int[][] computeCushionOffsets(int cushionIndex) {
		int sample;

		// Each cell ends up holding a sample index from 2 to 438, or -1 when no five-sample window
		// has a majority of hits.
		int[][] offsets = new int[angleSteps][positionSteps];

		Frame simulation;
		double leftBound;
		Ball aBall;

		simulation = new Frame();
		simulation.useRules = false;
		// Fixed 1/60 s step with the rules off, so every sample runs the same way.
		simulation.stepTime = 0.016666667;
		simulation.frictionEnabled = true;

		// Used to place corner samples along the unit direction (1, -1)/√2, perpendicular to the
		// corner's diagonal.
		double sq2 = Math.sqrt(2.0);

		for (int a = 0; a < angleSteps; a++) {
			double angle;

			// Negating reverses the sweep, so row 0 starts at +π/2. Adding π/4 for the corner
			// centres the half turn on the direction out toward (+x, +y): row 0 fires at 3π/4 and
			// row 359 at -π/4. The side pocket adds π/2, sweeping from π down to 0 around straight
			// up.
			angle = -indexToAngle(a);
			
			if (cushionIndex == 0)
				angle = angle + Math.PI / 4.00;
			if (cushionIndex == 1)
				angle = angle + Math.PI / 2.00;

			double cos = Math.cos(angle);
			double sin = Math.sin(angle);

			for (int p = 0; p < positionSteps; p++) {
				// Fresh for every speed cell: true where that sample's ball finished with
				// lastContact equal to cushionIndex.
				boolean[] profile = new boolean[sampleCount];
				double speed;

				speed = indexToDistance(p);

				for (sample = 0; sample < sampleCount; sample++) {
					double position;

					// Start offset across the Circle's diameter: sample 0 is -radius and sample
					// 440 is radius × 439/441, just short of +radius.
					position = cushions[cushionIndex].radius
							* ((2.0 * (sample) / sampleCount) - 1);

					// Every sample resets the shared GameManager history and reuses its first ball
					// rather than allocating one.
					GameManager.screenState.stroke.touchHistory.reset();

					aBall = GameManager.screenState.stroke.touchHistory.points[0];
					aBall.reset();

					// Corner: start on the 45° line through the Circle's centre, offset by
					// position along (1, -1)/√2; position 0.05 moves x up and y down by about
					// 0.0354.
					if (cushionIndex == 0) {
						aBall.position.set(
								cushions[cushionIndex].center.x
										+ (position / sq2), cushions[cushionIndex].center.y
										- (position / sq2), 0.0);
						aBall.velocity.set(speed * cos, speed * sin, 0.0);
					}

					// Side pocket: position is used directly as x, since the side Circle's centre
					// has x = 0 in every size method.
					if (cushionIndex == 1) {
						aBall.position.set(position,
								cushions[cushionIndex].center.y, 0.0);
						aBall.velocity.set(speed * cos, speed * sin, 0.0);
					}
					
					// The ball is flagged pocketed with state 2 before stepping; the loop below
					// runs until its state reads 0 or 4.
					aBall.pocketed = true;
					aBall.state = 2;

					// step until the ball reaches state 0 or 4, or passes the pocket line
					while (GameManager.screenState.stroke.touchHistory.points[0].state != 0
							&& GameManager.screenState.stroke.touchHistory.points[0].state != 4) {

						// Steps the whole history with null for the other two arguments, using the
						// fixed-step Frame built above.
						BallPhysics.stepBalls(GameManager.screenState.stroke.touchHistory,
								null, null, simulation);

						// Early exit once the ball crosses back over its launch line toward the
						// table: for the corner x + y drops below the centre's x + y, for the side
						// y drops below the centre's y. lastContact is still read after such an
						// exit.
						if (cushionIndex == 0
								&& GameManager.screenState.stroke.touchHistory.points[0].position.x
										+ GameManager.screenState.stroke.touchHistory.points[0].position.y < cushions[cushionIndex].center.x
										+ cushions[cushionIndex].center.y)
							break;
						if (cushionIndex == 1
								&& GameManager.screenState.stroke.touchHistory.points[0].position.y < cushions[cushionIndex].center.y)
							break;
					}

					if (GameManager.screenState.stroke.touchHistory.points[0].lastContact == cushionIndex)
						profile[sample] = true;
				}

				leftBound = -1;
				// Scan down from the high end for the first five-sample window with a majority of
				// hits: each true adds 1 and each false subtracts 1, so sum > 0 means at least
				// three of five. The window's middle index is stored, and -1 stays when none
				// qualifies.
				for (sample = sampleCount - 5; sample >= 0; sample--) {
					int sum = 0;

					for (int i = 0; i < 5; i++) {
						if (profile[sample + i])
							sum++;
						else
							sum--;
					}

					// For hits exactly on samples 100 to 300, the window at 299 sums to -1 and the
					// one at 298 to +1, so the cell stores 300, the last hit; isolated single hits
					// higher up never reach a positive sum.
					if (sum > 0) {
						leftBound = sample + 2.0;
						break;
					}
				}

				// The cast is exact, since leftBound is always a whole number.
				offsets[a][p] = (int) leftBound;
			}
		}

		return offsets;
	}

	/**
	 * With offsetsComputed left at its initial true this does nothing; otherwise it recomputes the
	 * corner (cushion 0) and side (cushion 1) tables for the current tableStyle.
	 */
	public void saveCushionOffsets() {
		if (offsetsComputed == false) {
			// Results are stored by tableStyle, so each style's tables sit side by side in the
			// GameAssets arrays; the cushions must already be shaped for this style.
			GameAssets.cornerPocketOffsets[tableStyle] = computeCushionOffsets(0);
			GameAssets.sidePocketOffsets[tableStyle] = computeCushionOffsets(1);

			// Writes the whole arrays, all styles included, as JSON through libGDX local file
			// handles.
			SaveManager.json.toJson(GameAssets.cornerPocketOffsets,
					Gdx.files.local("files/cornerPocketOffsets"));
			SaveManager.json.toJson(GameAssets.sidePocketOffsets,
					Gdx.files.local("files/sidePocketOffsets"));
		}
	}
	
	/**
	 * Sizes a 7 to 12 foot table from style 0 to 5 and writes every shape that setupSnooker or
	 * setupUkPool allocates: the ring mesh, six cushionVertices, six Circles, six Knuckles, 18
	 * lines and 24 pocket curves. Each corner and side jaw is built from two tangent arcs and a
	 * tangent straight line, computed once in a local pocket frame and placed at each pocket by
	 * swapping and negating coordinates.
	 */
	public void setLargeTableSize(int style){
		railLossFactor = 0.0021914776;
		switch(style) {
		case 0:
			// Each case fixes the length in feet and sets leftEdgeX and rightEdgeX from the
			// unshortened half length computed here, so the shortening after the switch does not
			// move them. For style 2 (9 ft) halfLength is 1.3716, leftEdgeX -0.8255 and rightEdgeX
			// 1.12395.
			tableLength = 7;
			halfLength = 0.5 * tableLength * 0.3048; 
			halfWidth = tableLength * 0.25 * 0.3048;
			leftEdgeX = -halfLength + 0.41275;
			pocketCenterRadius = 0.1651;
			rightEdgeX = halfLength - 0.19685;
			break;
		case 1:
			tableLength = 8;
			halfLength = 0.5 * tableLength * 0.3048; 
			halfWidth = tableLength * 0.25 * 0.3048;
			leftEdgeX = -halfLength + 0.4826;
			pocketCenterRadius = 0.1905;
			rightEdgeX = halfLength - 0.22225;
			break;
		case 2:
			tableLength = 9;
			halfLength = 0.5 * tableLength * 0.3048; 
			halfWidth = tableLength * 0.25 * 0.3048;
			leftEdgeX = -halfLength + 0.5461;
			pocketCenterRadius = 0.21589999999999998;
			rightEdgeX = halfLength - 0.24764999999999998;
			break;
		case 3:
			tableLength = 10;
			halfLength = 0.5 * tableLength * 0.3048; 
			halfWidth = tableLength * 0.25 * 0.3048;
			leftEdgeX = -halfLength + 0.6095999999999999;
			pocketCenterRadius = 0.2413;
			rightEdgeX = halfLength - 0.27305;
			break;
		case 4:
			tableLength = 11;
			halfLength = 0.5 * tableLength * 0.3048; 
			halfWidth = tableLength * 0.25 * 0.3048;
			leftEdgeX = -halfLength + 0.6730999999999999;
			pocketCenterRadius = 0.2667;
			rightEdgeX = halfLength - 0.29845;
			break;
		case 5:
			tableLength = 12;
			halfLength = 0.5 * tableLength * 0.3048; 
			halfWidth = tableLength * 0.25 * 0.3048;
			leftEdgeX = -halfLength + 0.7365999999999999;
			pocketCenterRadius = 0.29209999999999997;
			rightEdgeX = halfLength - 0.32384999999999997;
			break;
		// An unknown style keeps the previous tableLength, leftEdgeX, rightEdgeX and
		// pocketCenterRadius, and everything below is still recomputed from them.
		default:
			break;
		}
		// the half sizes are recomputed from a slightly shortened length
		halfLength = (tableLength - 0.291666667) * 0.5 * 0.3048;
		halfWidth = (tableLength - 0.291666667) * 0.25 * 0.3048;
		// The shortened halves feed every shape below, and the outer halves add a fixed 0.08. For
		// style 2 the 9 ft length becomes about 8.7083 ft, giving halfLength ≈ 1.32715 and
		// halfWidth ≈ 0.66358.
		outerHalfLength = halfLength + 0.08;
		outerHalfWidth = halfWidth + 0.08;
		// Ratio of the outer extents, each padded by cornerRadius; style 2 gives (1.40715 + 0.04)
		// / (0.74358 + 0.04) ≈ 1.847.
		aspectRatio = (outerHalfLength + cornerRadius) / (outerHalfWidth + cornerRadius);
		
		halfRailWidth = halfLength * 0.5;

		// Fills vertices 2i (inner radius) and 2i+1 (outer radius) for i = 0 to 24 at angle iπ/24
		// turning from +y toward -x around (leftEdgeX, 0): i = 0 lies straight above the centre, i
		// = 12 to its left and i = 24 straight below. The last write is index 149, the end of the
		// 150-float array.
		for (int i = 0; i <= arcSegments; i++) {
			vertexPositions[i * 6] = (float)(leftEdgeX - (pocketCenterRadius - railThickness / 2) * Math.sin(i * Math.PI / arcSegments));
			vertexPositions[i * 6 + 1] = (float)((pocketCenterRadius - railThickness / 2) * Math.cos(i * Math.PI / arcSegments));
			vertexPositions[i * 6 + 2] = 0.00f;
			vertexPositions[i * 6 + 3] = (float)(leftEdgeX - (pocketCenterRadius + railThickness / 2) * Math.sin(i * Math.PI / arcSegments));
			vertexPositions[i * 6 + 4] = (float)((pocketCenterRadius + railThickness / 2) * Math.cos(i * Math.PI / arcSegments));
			vertexPositions[i * 6 + 5] = 0.00f;
		}

		// vertexPositions and vertexIndices must already exist, so a setup method that allocates
		// them has to run first.
		mesh.setVertices(vertexPositions);
		mesh.setIndices(vertexIndices);	

		// Six points at x = -¾, 0 and ¾ of halfLength on y = ±halfWidth/2, all at z = 3/(2·2) =
		// 0.75; setPocketPositions overwrites them with other values.
		cushionVertices[0].set(halfLength * (-3.0/4.0), halfWidth / 2.00, 3f/(2f*2f));
		cushionVertices[1].set(0, halfWidth / 2.00, 3f/(2f*2f));
		cushionVertices[2].set(halfLength * (3.0/4.0), halfWidth / 2.00, 3f/(2f*2f));
		cushionVertices[3].set(halfLength * (-3.0/4.0), -halfWidth / 2.00, 3f/(2f*2f));
		cushionVertices[4].set(0, -halfWidth / 2.00, 3f/(2f*2f));
		cushionVertices[5].set(halfLength * (3.0/4.0), -halfWidth / 2.00, 3f/(2f*2f));

		// About 0.0905 on the large table.
		pocketRadius = 0.128 / Math.sqrt(2);
        
		double pocketAngle;
		double throatAngle;
		double poleX;
		double poleY;
		double entranceX;
		double entranceY;
		double exitX;
		double exitY;
		// entranceL is the throat arc radius and exitL the jaw line length. The jaw arc of radius
		// 0.076 is centred at local (pocketRadius, 0.076), and the pole sits 0.0385 farther out
		// along (sin, cos) of pocketAngle, so the throat circle of radius 0.076 + 0.0385 = 0.1145
		// encloses the jaw circle and touches it at one point, joining the two arcs smoothly.
		double entranceL = 0.1145;
		double exitL = 0.1;
		double sideAngle;
		double sideSpan;
		double sidePoleX;
		double sidePoleY;
		
		// corner pocket jaw angle and throat angle
		pocketAngle = Math.toRadians(28.7);
		throatAngle = Math.toRadians(18.6);
		
		// Find the entrance location of corner pocket hole:
		poleX = pocketRadius - Math.sin(pocketAngle) * -0.038500000000000006;
		// Subtracting the negative 0.0385 moves the pole outward; with the large pocketRadius the
		// pole is about (0.1090, 0.1098).
		poleY = 0.076 - -0.038500000000000006 * Math.cos(pocketAngle);

		// Entrance: the point on the throat circle at angle pocketAngle + throatAngle (47.3°) back
		// from the pole, about (0.0249, 0.0321) here.
		entranceX = poleX - Math.sin(pocketAngle + throatAngle) * entranceL;
		entranceY = poleY - Math.cos(pocketAngle + throatAngle) * entranceL;

		// Exit: exitL along (-cos, sin) of that angle, perpendicular to the pole-to-entrance
		// direction, so the jaw line leaves the throat arc along its tangent; about (-0.0430,
		// 0.1056) here.
		exitX = entranceX - Math.cos(pocketAngle + throatAngle) * exitL;
		exitY = entranceY + Math.sin(pocketAngle + throatAngle) * exitL;
		
		// Where the side rails stop either side of x = 0, and the x of the side jaw arc centre.
		sidePocketRadius = 0.11;
		
		// side pocket jaw angle
		sideAngle = Math.toRadians(37.7);
		// The rest of a right angle after the side jaw arc: 90° - 37.7° = 52.3°, used as the span
		// of the smaller pole arc.
		sideSpan = Math.PI/2 - sideAngle;
		
		// Find the entrance location of side pocket hole:
		sidePoleX = sidePocketRadius - Math.sin(sideAngle) * 0.027000000000000003;
		// The pole lies 0.027 inward from the side jaw-arc centre along (sin, cos) of sideAngle,
		// and the pole arc radius is 0.08 - 0.027 = 0.053, so that circle sits inside the jaw
		// circle and touches it; the pole is about (0.0935, 0.0586) here.
		sidePoleY = 0.08 - 0.027000000000000003 * Math.cos(sideAngle);

		// Circle arguments: a centre 0.048 beyond the corner on each axis, two sizes, a direction
		// pointing back at the table centre (-3π/4 here), the slot index equal to the array
		// position, a value that is 0 in this method and 1 in setTableLength, then ball radius and
		// half extents.
		cushions[0].setShape(
				halfLength + 0.048, 
				halfWidth + 0.048, 
				0.09, 
				railHeight + 0.09,
				-3 * Math.PI/4,
				0,
				0,
				Ball.radius, halfLength, halfWidth);
		
		// Side Circles sit 0.052 past the rail at x = 0, with smaller sizes of 0.054 and a
		// direction of ∓π/2 toward the centre.
		cushions[1].setShape(
				0, 
				halfWidth + 0.052, 
				0.054, 
				railHeight + 0.054,
				-Math.PI/2,
				1,
				0,
				Ball.radius, halfLength, halfWidth);
		
		cushions[2].setShape(
				-halfLength - 0.048, 
				halfWidth + 0.048, 
				0.09, 
				railHeight + 0.09,
				-Math.PI/4,
				2,
				0,
				Ball.radius, halfLength, halfWidth);
		
		cushions[3].setShape(
				-halfLength - 0.048, 
				-halfWidth - 0.048, 
				0.09, 
				railHeight + 0.09,
				Math.PI/4,
				3,
				0,
				Ball.radius, halfLength, halfWidth);
		
		cushions[4].setShape(
				0, 
				-halfWidth - 0.052, 
				0.054, 
				railHeight + 0.054,
				Math.PI/2,
				4,
				0,
				Ball.radius, halfLength, halfWidth);
		
		cushions[5].setShape(
				halfLength + 0.048, 
				-halfWidth - 0.048, 
				0.09, 
				railHeight + 0.09,
				3 * Math.PI/4,
				5,
				0,
				Ball.radius, halfLength, halfWidth);
		
		// Corner Knuckles sit on the rail corner itself, side Knuckles 0.02 inside the rail, each
		// facing outward in π/4 steps with a span of 3π/8.
		cushionArcs[0].setShape(
				halfLength + 0, 
				halfWidth + 0, 
				0.075, 
				Math.PI/4, 
				3 * Math.PI/8);
		
		cushionArcs[1].setShape(
				0, 
				halfWidth + (-0.02), 
				0.1, 
				Math.PI/2, 
				3 * Math.PI/8);
		
		cushionArcs[2].setShape(
				-halfLength - 0, 
				halfWidth + 0, 
				0.075, 
				3 * Math.PI/4, 
				3 * Math.PI/8);

		cushionArcs[3].setShape(
				-halfLength - 0, 
				-halfWidth - 0, 
				0.075, 
				-3 * Math.PI/4, 
				3 * Math.PI/8);
		
		cushionArcs[4].setShape(
				0, 
				-halfWidth - (-0.02), 
				0.1, 
				-Math.PI/2, 
				3 * Math.PI/8);
		
		cushionArcs[5].setShape(
				halfLength + 0, 
				-halfWidth - 0, 
				0.075, 
				-Math.PI/4, 
				3 * Math.PI/8);
		
		// Rail lines run between pocket cut points, here the right end rail from y = -halfWidth +
		// pocketRadius to halfWidth - pocketRadius; lines then go counterclockwise, each corner
		// adding two jaw lines and each side pocket two vertical ones.
		cushionLines[0].setEnds(
				halfLength,
				-halfWidth + pocketRadius, 
				halfLength, 
				halfWidth - pocketRadius);
		
		// Corner jaw lines reuse the local entrance and exit points: on the end rail local (x, y)
		// becomes (halfLength + y, halfWidth - x), on the long rail (halfLength - x, halfWidth +
		// y), and the other corners negate axes as needed.
		cushionLines[1].setEnds(
				halfLength + entranceY, 
				halfWidth - entranceX, 
				halfLength + exitY, 
				halfWidth - exitX);
		
		cushionLines[2].setEnds(
				halfLength - exitX, 
				halfWidth + exitY, 
				halfLength - entranceX, 
				halfWidth + entranceY);
		
		cushionLines[3].setEnds(
				halfLength - pocketRadius, 
				halfWidth, 
				sidePocketRadius, 
				halfWidth);
		
		// Vertical jaw line at x = sidePoleX - 0.053, the leftmost point of the pole circle,
		// rising 0.1 from the pole's height so it continues that arc along its tangent.
		cushionLines[4].setEnds(
				sidePoleX - 0.053, 
				halfWidth + sidePoleY, 
				sidePoleX - 0.053, 
				halfWidth + sidePoleY + 0.1 );
		
		cushionLines[5].setEnds(
				-sidePoleX + 0.053, 
				halfWidth + sidePoleY + 0.1, 
				-sidePoleX + 0.053,
				halfWidth + sidePoleY);
		
		cushionLines[6].setEnds(
				-sidePocketRadius, 
				halfWidth,
				-halfLength + pocketRadius,
				halfWidth);
		
		cushionLines[7].setEnds(
				-halfLength + entranceX, 
				halfWidth + entranceY,
				-halfLength + exitX,
				halfWidth + exitY);
		
		cushionLines[8].setEnds(
				-halfLength - exitY, 
				halfWidth - exitX,
				-halfLength - entranceY,
				halfWidth - entranceX);
		
		cushionLines[9].setEnds(
				-halfLength, 
				 halfWidth - pocketRadius, 
				-halfLength, 
				-halfWidth + pocketRadius);
		
		cushionLines[10].setEnds(
				-halfLength - entranceY,
				-halfWidth + entranceX,
				-halfLength - exitY,
				-halfWidth + exitX);
		
		cushionLines[11].setEnds(
				-halfLength + exitX,
				-halfWidth - exitY,
				-halfLength + entranceX,
				-halfWidth - entranceY);
		
		cushionLines[12].setEnds(
				-halfLength + pocketRadius,
				-halfWidth,
				-sidePocketRadius,
				-halfWidth);
		
		cushionLines[13].setEnds(
				-sidePoleX + 0.053,
				-halfWidth - sidePoleY,
				-sidePoleX + 0.053,
				-halfWidth - sidePoleY - 0.1);
		
		cushionLines[14].setEnds(
				sidePoleX - 0.053,
				-halfWidth - sidePoleY - 0.1,
				sidePoleX - 0.053,
				-halfWidth - sidePoleY);
		
		cushionLines[15].setEnds(
				sidePocketRadius, 
				-halfWidth,
				halfLength - pocketRadius,
				-halfWidth);
		
		cushionLines[16].setEnds(
				halfLength - entranceX,
				-halfWidth - entranceY,
				halfLength - exitX,
				-halfWidth - exitY);
		
		cushionLines[17].setEnds(
				halfLength + exitY,
				-halfWidth + exitX,
				halfLength + entranceY,
				-halfWidth + entranceX);

		cushionCurves[0].setShape(
				halfLength + 0.076, 
				halfWidth - pocketRadius, 
				0.076, 
				Math.PI - pocketAngle / 2.00, 
				pocketAngle);
		
		// Throat arcs are centred on the pole with radius entranceL and span throatAngle, from
		// where the jaw arc ends to the entrance point where the jaw line starts.
		cushionCurves[1].setShape(
				halfLength + poleY, 
				halfWidth - poleX, 
				entranceL, 
				Math.PI - pocketAngle - throatAngle / 2.00, 
				throatAngle);
		
		cushionCurves[2].setShape(
				halfLength - poleX, 
				halfWidth + poleY, 
				entranceL, 
				pocketAngle - Math.PI/2 + throatAngle / 2.00, 
				throatAngle);
		
		cushionCurves[3].setShape(
				halfLength - pocketRadius, 
				halfWidth + 0.076, 
				0.076, 
				pocketAngle / 2.00 - Math.PI/2, 
				pocketAngle);
		
		cushionCurves[4].setShape(
				sidePocketRadius, 
				halfWidth + 0.08, 
				0.08, 
				-Math.PI/2 - sideAngle / 2.00, 
				sideAngle);
		
		cushionCurves[5].setShape(
				sidePoleX, 
				halfWidth + sidePoleY, 
				0.053, 
				-Math.PI/2 - sideAngle - sideSpan / 2.00, 
				sideSpan);
		
		cushionCurves[6].setShape(
				-sidePoleX, 
				halfWidth + sidePoleY, 
				0.053, 
				sideAngle - Math.PI/2 + sideSpan / 2.00, 
				sideSpan);
		
		cushionCurves[7].setShape(
				-sidePocketRadius, 
				halfWidth + 0.08, 
				0.08, 
				sideAngle / 2.00 - Math.PI/2, 
				sideAngle);
		
		cushionCurves[8].setShape(
				-halfLength + pocketRadius, 
				halfWidth + 0.076, 
				0.076, 
				-Math.PI/2 - pocketAngle / 2.00, 
				pocketAngle);
		
		cushionCurves[9].setShape(
				-halfLength + poleX, 
				halfWidth + poleY, 
				entranceL, 
				-Math.PI/2 - pocketAngle - throatAngle / 2.00, 
				throatAngle);
		
		cushionCurves[10].setShape(
				-halfLength - poleY, 
				halfWidth - poleX, 
				entranceL, 
				pocketAngle + throatAngle / 2.00, 
				throatAngle);
		
		cushionCurves[11].setShape(
				-halfLength - 0.076, 
				halfWidth - pocketRadius, 
				0.076, 
				pocketAngle / 2.00, 
				pocketAngle);
		
		cushionCurves[12].setShape(
				-halfLength - 0.076, 
				-halfWidth + pocketRadius, 
				0.076, 
				-pocketAngle / 2.00, 
				pocketAngle);
		
		cushionCurves[13].setShape(
				-halfLength - poleY, 
				-halfWidth + poleX, 
				entranceL, 
				-pocketAngle - throatAngle / 2.00, 
				throatAngle);
		
		cushionCurves[14].setShape(
				-halfLength + poleX, 
				-halfWidth - poleY, 
				entranceL, 
				pocketAngle + Math.PI/2 + throatAngle / 2.00, 
				throatAngle);
		
		cushionCurves[15].setShape(
				-halfLength + pocketRadius, 
				-halfWidth - 0.076, 
				0.076,
				pocketAngle / 2.00 + Math.PI/2, 
				pocketAngle);
		
		cushionCurves[16].setShape(
				-sidePocketRadius, 
				-halfWidth - 0.08, 
				0.08, 
				Math.PI/2 - sideAngle / 2.00, 
				sideAngle);
		
		cushionCurves[17].setShape(
				-sidePoleX, 
				-halfWidth - sidePoleY, 
				0.053, 
				sideSpan - sideSpan / 2.00, 
				sideSpan);
		
		cushionCurves[18].setShape(
				sidePoleX, 
				-halfWidth - sidePoleY, 
				0.053, 
				sideAngle + Math.PI/2 + sideSpan / 2.00, 
				sideSpan);
		
		cushionCurves[19].setShape(
				sidePocketRadius, 
				-halfWidth - 0.08, 
				0.08, 
				sideAngle / 2.00 + Math.PI/2, 
				sideAngle);
		
		cushionCurves[20].setShape(
				halfLength - pocketRadius, 
				-halfWidth - 0.076, 
				0.076, 
				Math.PI/2 - pocketAngle / 2.00, 
				pocketAngle);
		
		cushionCurves[21].setShape(
				halfLength - poleX, 
				-halfWidth - poleY, 
				entranceL, 
				Math.PI/2 - pocketAngle - throatAngle / 2.00, 
				throatAngle);
		
		cushionCurves[22].setShape(
				halfLength + poleY, 
				-halfWidth + poleX, 
				entranceL, 
				-Math.PI + pocketAngle + throatAngle / 2.00, 
				throatAngle);
	
		// Last of the four curves at the (+x, -y) corner, mirroring curve 0 across y = 0.
		cushionCurves[23].setShape(
				halfLength + 0.076, 
				-halfWidth + pocketRadius, 
				0.076, 
				pocketAngle / 2.00 - Math.PI, 
				pocketAngle);
	
	}

	/**
	 * Same geometry as setLargeTableSize for 5 to 9 foot tables (styles 0 to 4), with smaller
	 * pockets: pocketRadius 0.122/√2 and sidePocketRadius 0.105. It keeps the full half length,
	 * sets rightSideX rather than rightEdgeX, leaves halfRailWidth alone and writes only three
	 * cushionVertices.
	 */
	public void setSmallTableSize(int style){
		railLossFactor = 0.0021914776;
		switch(style) {
		case 0:
			tableLength = 5;
			halfLength = 0.5 * tableLength * 0.3048; 
			halfWidth = 0.25 * tableLength * 0.3048;
			leftEdgeX = -halfLength + 0.33654999999999996;
			pocketCenterRadius = 0.1016;
			rightSideX = halfLength - 0.358775;
			break;
		case 1:
			tableLength = 6;
			halfLength = 0.5 * tableLength * 0.3048; 
			halfWidth = tableLength * 0.25 * 0.3048;
			leftEdgeX = -halfLength + 0.36195;
			pocketCenterRadius = 0.1397;
			rightSideX = halfLength - 0.42545;
			break;
		case 2:
			// For this 7 ft style halfLength is 1.0668, halfWidth 0.5334, leftEdgeX -0.64135 and
			// rightSideX 0.56515.
			tableLength = 7;
			halfLength = 0.5 * tableLength * 0.3048; 
			halfWidth = tableLength * 0.25 * 0.3048;
			leftEdgeX = -halfLength + 0.42545;
			pocketCenterRadius = 0.15239999999999998;
			rightSideX = halfLength - 0.5016499999999999;
			break;
		case 3:
			tableLength = 8;
			halfLength = 0.5 * tableLength * 0.3048; 
			halfWidth = tableLength * 0.25 * 0.3048;
			leftEdgeX = -halfLength + 0.4572;
			pocketCenterRadius = 0.1651;
			rightSideX = halfLength - 0.581025;
			break;
		case 4:
			tableLength = 9;
			halfLength = 0.5 * tableLength * 0.3048; 
			halfWidth = tableLength * 0.25 * 0.3048;
			leftEdgeX = -halfLength + 0.5334;
			pocketCenterRadius = 0.2032;
			rightSideX = halfLength - 0.625475;
			break;
		default:
			break;
		}
		// No shortening here: for 7 ft the outer halves are 1.1468 and 0.6134 and aspectRatio =
		// 1.1868 / 0.6534 ≈ 1.816.
		outerHalfLength = halfLength + 0.08;
		outerHalfWidth = halfWidth + 0.08;
		aspectRatio = (outerHalfLength + cornerRadius) / (outerHalfWidth + cornerRadius);
	
		for (int i = 0; i <= arcSegments; i++) {
			vertexPositions[i * 6] = (float)(leftEdgeX - (pocketCenterRadius - railThickness / 2) * Math.sin(i * Math.PI / arcSegments));
			vertexPositions[i * 6 + 1] = (float)((pocketCenterRadius - railThickness / 2) * Math.cos(i * Math.PI / arcSegments));
			vertexPositions[i * 6 + 2] = 0f;
			vertexPositions[i * 6 + 3] = (float)(leftEdgeX - (pocketCenterRadius + railThickness / 2) * Math.sin(i * Math.PI / arcSegments));
			vertexPositions[i * 6 + 4] = (float)((pocketCenterRadius + railThickness / 2) * Math.cos(i * Math.PI / arcSegments));
			vertexPositions[i * 6 + 5] = 0f;
		}

		mesh.setVertices(vertexPositions);
		mesh.setIndices(vertexIndices);	
		
		// Only three points, on the long axis at -⅗, 0 and ⅗ of halfLength; slots 3 to 5 keep
		// their earlier values.
		cushionVertices[0].set(halfLength * -3.0 / 5.0, 0, 3f/(2f*2f));
		cushionVertices[1].set(0, 0, 3f/(2f*2f));
		cushionVertices[2].set(halfLength * 3.0 / 5.0, 0, 3f/(2f*2f));

		// About 0.0863, smaller than the large table's 0.0905; the pole, entrance and exit points
		// below shift with it.
		pocketRadius = 0.122 / Math.sqrt(2);
        
		double pocketAngle;
		double throatAngle;
		double poleX;
		double poleY;
		double entranceX;
		double entranceY;
		double exitX;
		double exitY;
		double entranceL = 0.1145;
		double exitL = 0.1;
		double sideAngle;
		double sideSpan;
		double sidePoleX;
		double sidePoleY;

		// corner pocket jaw angle and throat angle
		pocketAngle = Math.toRadians(28.7);
		throatAngle = Math.toRadians(18.6);
		
		// Find the entrance location of corner pocket hole:
		poleX = pocketRadius - Math.sin(pocketAngle) * -0.038500000000000006;
		poleY = 0.076 - -0.038500000000000006 * Math.cos(pocketAngle);

		entranceX = poleX - Math.sin(pocketAngle + throatAngle) * entranceL;
		entranceY = poleY - Math.cos(pocketAngle + throatAngle) * entranceL;

		exitX = entranceX - Math.cos(pocketAngle + throatAngle) * exitL;
		exitY = entranceY + Math.sin(pocketAngle + throatAngle) * exitL;
		
		// 0.105 here versus 0.11 on large tables, putting sidePoleX at about 0.0885.
		sidePocketRadius = 0.105;
		
		// side pocket jaw angle
		sideAngle = Math.toRadians(37.7);
		sideSpan = Math.PI/2 - sideAngle;
		
		// Find the entrance location of side pocket hole:
		sidePoleX = sidePocketRadius - Math.sin(sideAngle) * 0.027000000000000003;
		sidePoleY = 0.08 - 0.027000000000000003 * Math.cos(sideAngle);

		cushions[0].setShape(
				halfLength + 0.048, 
				halfWidth + 0.048, 
				0.09, 
				railHeight + 0.09,
				-3 * Math.PI/4,
				0,
				0,
				Ball.radius, halfLength, halfWidth);
		
		cushions[1].setShape(
				0, 
				halfWidth + 0.052, 
				0.054, 
				railHeight + 0.054,
				-Math.PI/2,
				1,
				0,
				Ball.radius, halfLength, halfWidth);
		
		cushions[2].setShape(
				-halfLength - 0.048, 
				halfWidth + 0.048, 
				0.09, 
				railHeight + 0.09,
				-Math.PI/4,
				2,
				0,
				Ball.radius, halfLength, halfWidth);
		
		cushions[3].setShape(
				-halfLength - 0.048, 
				-halfWidth - 0.048, 
				0.09, 
				railHeight + 0.09,
				Math.PI/4,
				3,
				0,
				Ball.radius, halfLength, halfWidth);
		
		cushions[4].setShape(
				0, 
				-halfWidth - 0.052, 
				0.054, 
				railHeight + 0.054,
				Math.PI/2,
				4,
				0,
				Ball.radius, halfLength, halfWidth);
		
		cushions[5].setShape(
				halfLength + 0.048, 
				-halfWidth - 0.048, 
				0.09, 
				railHeight + 0.09,
				3 * Math.PI/4,
				5,
				0,
				Ball.radius, halfLength, halfWidth);
		
		cushionArcs[0].setShape(
				halfLength + 0, 
				halfWidth + 0, 
				0.075, 
				Math.PI/4, 
				3 * Math.PI/8);
		
		cushionArcs[1].setShape(
				0, 
				halfWidth + (-0.02), 
				0.1, 
				Math.PI/2, 
				3 * Math.PI/8);
		
		cushionArcs[2].setShape(
				-halfLength - 0, 
				halfWidth + 0, 
				0.075, 
				3 * Math.PI/4, 
				3 * Math.PI/8);

		cushionArcs[3].setShape(
				-halfLength - 0, 
				-halfWidth - 0, 
				0.075, 
				-3 * Math.PI/4, 
				3 * Math.PI/8);
		
		cushionArcs[4].setShape(
				0, 
				-halfWidth - (-0.02), 
				0.1, 
				-Math.PI/2, 
				3 * Math.PI/8);
		
		cushionArcs[5].setShape(
				halfLength + 0, 
				-halfWidth - 0, 
				0.075, 
				-Math.PI/4, 
				3 * Math.PI/8);
		
		cushionLines[0].setEnds(
				halfLength,
				-halfWidth + pocketRadius, 
				halfLength, 
				halfWidth - pocketRadius);
		
		cushionLines[1].setEnds(
				halfLength + entranceY, 
				halfWidth - entranceX, 
				halfLength + exitY, 
				halfWidth - exitX);
		
		cushionLines[2].setEnds(
				halfLength - exitX, 
				halfWidth + exitY, 
				halfLength - entranceX, 
				halfWidth + entranceY);
		
		cushionLines[3].setEnds(
				halfLength - pocketRadius, 
				halfWidth, 
				sidePocketRadius, 
				halfWidth);
		
		cushionLines[4].setEnds(
				sidePoleX - 0.053, 
				halfWidth + sidePoleY, 
				sidePoleX - 0.053, 
				halfWidth + sidePoleY + 0.1 );
		
		cushionLines[5].setEnds(
				-sidePoleX + 0.053, 
				halfWidth + sidePoleY + 0.1, 
				-sidePoleX + 0.053,
				halfWidth + sidePoleY);
		
		cushionLines[6].setEnds(
				-sidePocketRadius, 
				halfWidth,
				-halfLength + pocketRadius,
				halfWidth);
		
		cushionLines[7].setEnds(
				-halfLength + entranceX, 
				halfWidth + entranceY,
				-halfLength + exitX,
				halfWidth + exitY);
		
		cushionLines[8].setEnds(
				-halfLength - exitY, 
				halfWidth - exitX,
				-halfLength - entranceY,
				halfWidth - entranceX);
		
		cushionLines[9].setEnds(
				-halfLength, 
				 halfWidth - pocketRadius, 
				-halfLength, 
				-halfWidth + pocketRadius);
		
		cushionLines[10].setEnds(
				-halfLength - entranceY,
				-halfWidth + entranceX,
				-halfLength - exitY,
				-halfWidth + exitX);
		
		cushionLines[11].setEnds(
				-halfLength + exitX,
				-halfWidth - exitY,
				-halfLength + entranceX,
				-halfWidth - entranceY);
		
		cushionLines[12].setEnds(
				-halfLength + pocketRadius,
				-halfWidth,
				-sidePocketRadius,
				-halfWidth);
		
		cushionLines[13].setEnds(
				-sidePoleX + 0.053,
				-halfWidth - sidePoleY,
				-sidePoleX + 0.053,
				-halfWidth - sidePoleY - 0.1);
		
		cushionLines[14].setEnds(
				sidePoleX - 0.053,
				-halfWidth - sidePoleY - 0.1,
				sidePoleX - 0.053,
				-halfWidth - sidePoleY);
		
		cushionLines[15].setEnds(
				sidePocketRadius, 
				-halfWidth,
				halfLength - pocketRadius,
				-halfWidth);
		
		cushionLines[16].setEnds(
				halfLength - entranceX,
				-halfWidth - entranceY,
				halfLength - exitX,
				-halfWidth - exitY);
		
		cushionLines[17].setEnds(
				halfLength + exitY,
				-halfWidth + exitX,
				halfLength + entranceY,
				-halfWidth + entranceX);

		cushionCurves[0].setShape(
				halfLength + 0.076, 
				halfWidth - pocketRadius, 
				0.076, 
				Math.PI - pocketAngle / 2.00, 
				pocketAngle);
		
		cushionCurves[1].setShape(
				halfLength + poleY, 
				halfWidth - poleX, 
				entranceL, 
				Math.PI - pocketAngle - throatAngle / 2.00, 
				throatAngle);
		
		cushionCurves[2].setShape(
				halfLength - poleX, 
				halfWidth + poleY, 
				entranceL, 
				pocketAngle - Math.PI/2 + throatAngle / 2.00, 
				throatAngle);
		
		cushionCurves[3].setShape(
				halfLength - pocketRadius, 
				halfWidth + 0.076, 
				0.076, 
				pocketAngle / 2.00 - Math.PI/2, 
				pocketAngle);
		
		cushionCurves[4].setShape(
				sidePocketRadius, 
				halfWidth + 0.08, 
				0.08, 
				-Math.PI/2 - sideAngle / 2.00, 
				sideAngle);
		
		cushionCurves[5].setShape(
				sidePoleX, 
				halfWidth + sidePoleY, 
				0.053, 
				-Math.PI/2 - sideAngle - sideSpan / 2.00, 
				sideSpan);
		
		cushionCurves[6].setShape(
				-sidePoleX, 
				halfWidth + sidePoleY, 
				0.053, 
				sideAngle - Math.PI/2 + sideSpan / 2.00, 
				sideSpan);
		
		cushionCurves[7].setShape(
				-sidePocketRadius, 
				halfWidth + 0.08, 
				0.08, 
				sideAngle / 2.00 - Math.PI/2, 
				sideAngle);
		
		cushionCurves[8].setShape(
				-halfLength + pocketRadius, 
				halfWidth + 0.076, 
				0.076, 
				-Math.PI/2 - pocketAngle / 2.00, 
				pocketAngle);
		
		cushionCurves[9].setShape(
				-halfLength + poleX, 
				halfWidth + poleY, 
				entranceL, 
				-Math.PI/2 - pocketAngle - throatAngle / 2.00, 
				throatAngle);
		
		cushionCurves[10].setShape(
				-halfLength - poleY, 
				halfWidth - poleX, 
				entranceL, 
				pocketAngle + throatAngle / 2.00, 
				throatAngle);
		
		cushionCurves[11].setShape(
				-halfLength - 0.076, 
				halfWidth - pocketRadius, 
				0.076, 
				pocketAngle / 2.00, 
				pocketAngle);
		
		cushionCurves[12].setShape(
				-halfLength - 0.076, 
				-halfWidth + pocketRadius, 
				0.076, 
				-pocketAngle / 2.00, 
				pocketAngle);
		
		cushionCurves[13].setShape(
				-halfLength - poleY, 
				-halfWidth + poleX, 
				entranceL, 
				-pocketAngle - throatAngle / 2.00, 
				throatAngle);
		
		cushionCurves[14].setShape(
				-halfLength + poleX, 
				-halfWidth - poleY, 
				entranceL, 
				pocketAngle + Math.PI/2 + throatAngle / 2.00, 
				throatAngle);
		
		cushionCurves[15].setShape(
				-halfLength + pocketRadius, 
				-halfWidth - 0.076, 
				0.076,
				pocketAngle / 2.00 + Math.PI/2, 
				pocketAngle);
		
		cushionCurves[16].setShape(
				-sidePocketRadius, 
				-halfWidth - 0.08, 
				0.08, 
				Math.PI/2 - sideAngle / 2.00, 
				sideAngle);
		
		cushionCurves[17].setShape(
				-sidePoleX, 
				-halfWidth - sidePoleY, 
				0.053, 
				sideSpan - sideSpan / 2.00, 
				sideSpan);
		
		cushionCurves[18].setShape(
				sidePoleX, 
				-halfWidth - sidePoleY, 
				0.053, 
				sideAngle + Math.PI/2 + sideSpan / 2.00, 
				sideSpan);
		
		cushionCurves[19].setShape(
				sidePocketRadius, 
				-halfWidth - 0.08, 
				0.08, 
				sideAngle / 2.00 + Math.PI/2, 
				sideAngle);
		
		cushionCurves[20].setShape(
				halfLength - pocketRadius, 
				-halfWidth - 0.076, 
				0.076, 
				Math.PI/2 - pocketAngle / 2.00, 
				pocketAngle);
		
		cushionCurves[21].setShape(
				halfLength - poleX, 
				-halfWidth - poleY, 
				entranceL, 
				Math.PI/2 - pocketAngle - throatAngle / 2.00, 
				throatAngle);
		
		cushionCurves[22].setShape(
				halfLength + poleY, 
				-halfWidth + poleX, 
				entranceL, 
				-Math.PI + pocketAngle + throatAngle / 2.00, 
				throatAngle);
	
		cushionCurves[23].setShape(
				halfLength + 0.076, 
				-halfWidth + pocketRadius, 
				0.076, 
				pocketAngle / 2.00 - Math.PI, 
				pocketAngle);
	
	}
	
	public void setTableLength(double len) {
		tableLength = len + 7;
		railLossFactor = 0.0;
		
		halfLength = 0.5 * tableLength * 0.3048; 
		halfWidth = tableLength * 0.25 * 0.3048;
		outerHalfLength = halfLength + 0.08;
		outerHalfWidth = halfWidth + 0.08;
		// Edges are simply ∓halfLength/2; len = 2 gives a 9 ft table with halfLength 1.3716,
		// halfWidth 0.6858, leftEdgeX -0.6858 and rightSideX 0.6858.
		leftEdgeX = -0.5 * halfLength;
		rightSideX= 0.5 * halfLength;
		aspectRatio = (outerHalfLength + cornerRadius) / (outerHalfWidth + cornerRadius);
		
		cushionVertices[0].set(halfLength * -3.0 / 5.0, 0, 3f/(2f*2f));
		cushionVertices[1].set(0, 0, 3f/(2f*2f));
		cushionVertices[2].set(halfLength * 3.0 / 5.0, 0, 3f/(2f*2f));

		// About 0.0898.
		pocketRadius = 0.127 / Math.sqrt(2);
        
		double pocketAngle;
		double sideAngle;
		double sphereRadius;
		double entranceRadius;
		double contactArcLength;
		// Corner Circles sit about 0.0424 - 0.02 = 0.0224 beyond the corner on each axis; side
		// Circles sit entranceRadius - 0.01 = 0.05 past the rail.
		sphereRadius = 0.06/Math.sqrt(2);
		entranceRadius = 0.06;
		contactArcLength = 0.02;
		pocketAngle = Math.toRadians(38);

		// Side rail lines stop at ±sidePocketRadius; side jaw lines leave there at 77° to the
		// rail, and corner jaw lines leave the rail ends at 38°.
		sidePocketRadius = 0.06985;
		sideAngle =  Math.toRadians(77);
		
		cushions[0].setShape(
				halfLength + sphereRadius + (-contactArcLength), 
				halfWidth + sphereRadius + (-contactArcLength), 
				entranceRadius, 
				railHeight + entranceRadius,
				-3 * Math.PI/4,
				0,
				1,
				Ball.radius, 
				halfLength, halfWidth);
		
		cushions[1].setShape(
				0, 
				halfWidth + entranceRadius + (-0.01),
				entranceRadius, 
				railHeight + entranceRadius,
				-Math.PI/2,
				1,
				1,
				Ball.radius,
				halfLength, halfWidth);
		
		cushions[2].setShape(
				-halfLength - sphereRadius - (-contactArcLength), 
				halfWidth + sphereRadius + (-contactArcLength), 
				entranceRadius, 
				railHeight + entranceRadius,
				-Math.PI/4,
				2,
				1,
				Ball.radius,
				halfLength, halfWidth);
		
		cushions[3].setShape(
				-halfLength - sphereRadius - (-contactArcLength), 
				-halfWidth - sphereRadius - (-contactArcLength), 
				entranceRadius, 
				railHeight + entranceRadius,
				Math.PI/4,
				3,
				1,
				Ball.radius,
				halfLength, halfWidth);
		
		cushions[4].setShape(
				0, 
				-halfWidth - entranceRadius - (-0.01),
				entranceRadius, 
				railHeight + entranceRadius,
				Math.PI/2,
				4,
				1,
				Ball.radius,
				halfLength, halfWidth);
		
		cushions[5].setShape(
				halfLength + sphereRadius + (-contactArcLength), 
				-halfWidth - sphereRadius - (-contactArcLength), 
				entranceRadius, 
				railHeight + entranceRadius,
				3 * Math.PI/4,
				5,
				1,
				Ball.radius,
				halfLength, halfWidth);
		
		cushionArcs[0].setShape(
				halfLength + 0, 
				halfWidth + 0, 
				0.075, 
				Math.PI/4, 
				3 * Math.PI/8);
		
		cushionArcs[1].setShape(
				0, 
				halfWidth + (-0.02), 
				0.1, 
				Math.PI/2, 
				3 * Math.PI/8);
		
		cushionArcs[2].setShape(
				-halfLength - 0, 
				halfWidth + 0, 
				0.075, 
				3 * Math.PI/4, 
				3 * Math.PI/8);

		cushionArcs[3].setShape(
				-halfLength - 0, 
				-halfWidth - 0, 
				0.075, 
				-3 * Math.PI/4, 
				3 * Math.PI/8);
		
		cushionArcs[4].setShape(
				0, 
				-halfWidth - (-0.02), 
				0.1, 
				-Math.PI/2, 
				3 * Math.PI/8);
		
		cushionArcs[5].setShape(
				halfLength + 0, 
				-halfWidth - 0, 
				0.075, 
				-Math.PI/4, 
				3 * Math.PI/8);
		
		cushionLines[0].setEnds(
				halfLength,
				-halfWidth + pocketRadius, 
				halfLength, 
				halfWidth - pocketRadius);
		
		// Each jaw line starts at a rail end and runs 0.2 outward at pocketAngle from that rail,
		// so at this corner the end-rail jaw heads toward +x and +y.
		cushionLines[1].setEnds(
				halfLength, 
				halfWidth - pocketRadius,
				halfLength + Math.sin(pocketAngle) * 0.2, 
				halfWidth - pocketRadius + Math.cos(pocketAngle) * 0.2);
		
		cushionLines[2].setEnds(
				halfLength - pocketRadius + Math.cos(pocketAngle) * 0.2,
				halfWidth + Math.sin(pocketAngle) * 0.2, 
				halfLength - pocketRadius, 
				halfWidth);
		
		cushionLines[3].setEnds(
				halfLength - pocketRadius, 
				halfWidth, 
				sidePocketRadius, 
				halfWidth);
		
		cushionLines[4].setEnds(
				sidePocketRadius, 
				halfWidth, 
				sidePocketRadius - Math.cos(sideAngle) * 0.2, 
				halfWidth + Math.sin(sideAngle) * 0.2);
		
		cushionLines[5].setEnds(
				-sidePocketRadius + Math.cos(sideAngle) * 0.2, 
				halfWidth + Math.sin(sideAngle) * 0.2, 
				-sidePocketRadius,
				halfWidth);
		
		cushionLines[6].setEnds(
				-sidePocketRadius, 
				halfWidth,
				-halfLength + pocketRadius,
				halfWidth);
		
		cushionLines[7].setEnds(
				-halfLength + pocketRadius, 
				halfWidth,
				-halfLength + pocketRadius - Math.cos(pocketAngle) * 0.2,
				halfWidth + Math.sin(pocketAngle) * 0.2);
		
		cushionLines[8].setEnds(
				-halfLength - Math.sin(pocketAngle) * 0.2, 
				halfWidth - pocketRadius + Math.cos(pocketAngle) * 0.2,
				-halfLength,
				halfWidth - pocketRadius);
		
		cushionLines[9].setEnds(
				-halfLength, 
				 halfWidth - pocketRadius, 
				-halfLength, 
				-halfWidth + pocketRadius);
		
		cushionLines[10].setEnds(
				-halfLength,
				-halfWidth + pocketRadius,
				-halfLength - Math.sin(pocketAngle) * 0.2,
				-halfWidth + pocketRadius - Math.cos(pocketAngle) * 0.2);
		
		cushionLines[11].setEnds(
				-halfLength + pocketRadius - Math.cos(pocketAngle) * 0.2,
				-halfWidth - Math.sin(pocketAngle) * 0.2,
				-halfLength + pocketRadius,
				-halfWidth);
		
		cushionLines[12].setEnds(
				-halfLength + pocketRadius,
				-halfWidth,
				-sidePocketRadius,
				-halfWidth);
		
		cushionLines[13].setEnds(
				-sidePocketRadius,
				-halfWidth,
				-sidePocketRadius + Math.cos(sideAngle) * 0.2,
				-halfWidth - Math.sin(sideAngle) * 0.2);
		
		cushionLines[14].setEnds(
				sidePocketRadius - Math.cos(sideAngle) * 0.2,
				-halfWidth - Math.sin(sideAngle) * 0.2,
				sidePocketRadius,
				-halfWidth);
		
		cushionLines[15].setEnds(
				sidePocketRadius, 
				-halfWidth,
				halfLength - pocketRadius,
				-halfWidth);
		
		cushionLines[16].setEnds(
				halfLength - pocketRadius,
				-halfWidth,
				halfLength - pocketRadius + Math.cos(pocketAngle) * 0.2,
				-halfWidth - Math.sin(pocketAngle) * 0.2);
		
		cushionLines[17].setEnds(
				halfLength + Math.sin(pocketAngle) * 0.2,
				-halfWidth + pocketRadius - Math.cos(pocketAngle) * 0.2,
				halfLength,
				-halfWidth + pocketRadius);

		// Zero-radius curves, one per rail end, at the point where a rail line meets its jaw line
		// and spanning the turn between them, listed counterclockwise from the top of the right
		// end rail.
		cushionCurves[0].setShape(
				halfLength, 
				halfWidth - pocketRadius, 
				0.0, 
				Math.PI - pocketAngle / 2.00, pocketAngle);
		
		cushionCurves[1].setShape(
				halfLength - pocketRadius, halfWidth,
				0.0, -Math.PI/2 + pocketAngle / 2.00, pocketAngle);
		
		cushionCurves[2].setShape(
				sidePocketRadius, halfWidth, 0.0, -Math.PI/2 - sideAngle / 2.00, sideAngle);
		
		cushionCurves[3].setShape(-sidePocketRadius, halfWidth, 0.0, -Math.PI/2 + sideAngle / 2.00, sideAngle);
		
		cushionCurves[4].setShape(
				-halfLength + pocketRadius, halfWidth, 0.0, -Math.PI/2 - pocketAngle / 2.00, pocketAngle);
		
		cushionCurves[5].setShape(
				-halfLength, 
				halfWidth - pocketRadius, 
				0.0, 
				pocketAngle / 2.00, pocketAngle);

		cushionCurves[6].setShape(
				-halfLength, 
				-halfWidth + pocketRadius, 
				0.0, 
				-pocketAngle / 2.00, pocketAngle);
		
		cushionCurves[7].setShape(
				-halfLength + pocketRadius, 
				-halfWidth, 
				0.0, 
				Math.PI/2 + pocketAngle / 2.00, pocketAngle);
		
		cushionCurves[8].setShape(-sidePocketRadius, -halfWidth, 0.0,
				Math.PI/2 - sideAngle / 2.00,
				sideAngle);
		
		cushionCurves[9].setShape(
				sidePocketRadius, -halfWidth, 0.0, Math.PI/2 + sideAngle / 2.00, sideAngle);
		
		cushionCurves[10].setShape(
				halfLength - pocketRadius, -halfWidth, 0.0,
				Math.PI/2 - pocketAngle / 2.00, pocketAngle);
		
		cushionCurves[11].setShape(halfLength,
				-halfWidth + pocketRadius, 0.0,
				-Math.PI + pocketAngle / 2.00,
				pocketAngle);
	
	}

	/**
	 * Sets cushionCount to 6 and puts the six cushionVertices at the corners and side midpoints of
	 * the GameController half extents, at height twice halfHeight, in the same order as
	 * setLargeTableSize: top row left to right, then bottom row.
	 */
	public void setPocketPositions() {
		cushionCount = 6;
		cushionVertices[0].set(-GameController.halfWidth, GameController.halfHeight, GameController.halfHeight * 2);
		cushionVertices[1].set(0, GameController.halfHeight, GameController.halfHeight * 2);
		cushionVertices[2].set(GameController.halfWidth, GameController.halfHeight, GameController.halfHeight * 2);
		cushionVertices[3].set(-GameController.halfWidth, -GameController.halfHeight, GameController.halfHeight * 2);
		cushionVertices[4].set(0, -GameController.halfHeight, GameController.halfHeight * 2);
		cushionVertices[5].set(GameController.halfWidth, -GameController.halfHeight, GameController.halfHeight * 2);
	}
	
	/**
	 * Allocates the snooker object set: six Circles and Knuckles, 18 lines, 24 curves, mesh arrays
	 * for 24 segments, and railSegments rows of seven slots. Every line and curve lands in exactly
	 * one slot (6 × 7 = 42 = 18 + 24); only links are made here, the shapes come from a later size
	 * method.
	 */
	public void setupSnooker(){  

		cushions = new Circle[6];

		for (int i = 0; i < cushions.length; i++) {
			cushions[i] = new Circle();
		}
		
		cushionArcs = new Knuckle[6];

		for (int i = 0; i < cushionArcs.length; i++) {
			cushionArcs[i] = new Knuckle();
		}
		
		cushionLines = new LineCushion[18];

		for (int i = 0; i < cushionLines.length; i++) {
			cushionLines[i] = new LineCushion();
		}

		// Rows 0, 1, 3, 4, 5 and 7 follow the rails counterclockwise from the right end rail, and
		// rows 2 and 6 are empty. Slots 0 to 2 hold the rail line with its neighbouring jaw lines,
		// slots 3 to 6 the pocket curves at both ends.
		railSegments = new Cushion [8][];
		railSegments[0] = new Cushion[7];
		railSegments[1] = new Cushion[7];
		railSegments[2] = new Cushion[0];
		railSegments[3] = new Cushion[7];
		railSegments[4] = new Cushion[7];
		railSegments[5] = new Cushion[7];
		railSegments[6] = new Cushion[0];
		railSegments[7] = new Cushion[7];

		// straight cushion segments
		railSegments[0][1] = cushionLines[0];
		railSegments[0][2] = cushionLines[1];
		railSegments[1][0] = cushionLines[2];
		railSegments[1][1] = cushionLines[3];
		railSegments[1][2] =cushionLines[4];
		railSegments[3][0] = cushionLines[5];
		railSegments[3][1] =cushionLines[6];
		railSegments[3][2] =cushionLines[7];
		railSegments[4][0] = cushionLines[8];
		railSegments[4][1] =cushionLines[9];
		railSegments[4][2] =cushionLines[10];
		railSegments[5][0] = cushionLines[11];
		railSegments[5][1] = cushionLines[12];
		railSegments[5][2] = cushionLines[13];
		railSegments[7][0] = cushionLines[14];
		railSegments[7][1] = cushionLines[15];
		railSegments[7][2] = cushionLines[16];
		railSegments[0][0] = cushionLines[17];
		
		// ---------- set up pockets for the table ---------------
	
		poolType = PoolType.SNOOKER;
	
		tableStyle = 0;
		
		cushionCount = 6;
		
		pocketWidthIndex = 0;
		
		// The Circle shapes take Ball.radius, not this field.
		ballRadius = 0.003;
		
		// 50 vertices of three floats (150) and 144 indices, matching the mesh capacity set in the
		// constructor.
		vertexPositions = new float[(arcSegments * 2 + 2) * 3];
		
		vertexIndices = new short[arcSegments * 6];
		
		// Two triangles per segment join inner vertices 2i, 2i+2 and outer vertices 2i+1, 2i+3;
		// the largest index is 49.
		for (int i = 0; i < arcSegments; i++) {
			vertexIndices[i * 6] = (short) (2 * i);
			vertexIndices[i * 6 + 1] = (short) (2 * i + 2);
			vertexIndices[i * 6 + 2] = (short) (2 * i + 3);
			vertexIndices[i * 6 + 3] = (short) (2 * i);
			vertexIndices[i * 6 + 4] = (short) (2 * i + 3);
			vertexIndices[i * 6 + 5] = (short) (2 * i + 1);
		}

		// pocket curve segments
		cushionCurves = new Pocket[24]; 
		for (int i = 0; i < cushionCurves.length; i++) {
			cushionCurves[i] = new Pocket();
		}
		// Curves 0 and 1 are the jaw and throat at the top of the right end rail, pairing in row 0
		// with curves 22 and 23 at its bottom.
		railSegments[0][5] = cushionCurves[0];
		railSegments[0][6] = cushionCurves[1];
		
		railSegments[1][3] = cushionCurves[2];
		railSegments[1][4] = cushionCurves[3];
		railSegments[1][5] = cushionCurves[4];
		railSegments[1][6] = cushionCurves[5];
		
		railSegments[3][3] = cushionCurves[6];
		railSegments[3][4] = cushionCurves[7];
		railSegments[3][5] = cushionCurves[8];
		railSegments[3][6] = cushionCurves[9];
		
		railSegments[4][3] = cushionCurves[10];
		railSegments[4][4] = cushionCurves[11];
		railSegments[4][5] = cushionCurves[12];
		railSegments[4][6] = cushionCurves[13];
		
		railSegments[5][3] = cushionCurves[14];
		railSegments[5][4] = cushionCurves[15];
		railSegments[5][5] = cushionCurves[16];
		railSegments[5][6] = cushionCurves[17];
		
		railSegments[7][3] = cushionCurves[18];
		railSegments[7][4] = cushionCurves[19];
		railSegments[7][5] = cushionCurves[20];
		railSegments[7][6] = cushionCurves[21];
		
		railSegments[0][3] = cushionCurves[22];
		railSegments[0][4] = cushionCurves[23];
	}

	/**
	 * Builds the same 42-slot object set and rail grouping as setupSnooker, differing in poolType,
	 * tableStyle 1 and cushionCount 3.
	 */
	public void setupUkPool() {
		cushions = new Circle[6];

		for (int i = 0; i < cushions.length; i++) {
			cushions[i] = new Circle();
		}
		
		cushionArcs = new Knuckle[6];
		
		for (int i = 0; i < cushionArcs.length; i++) {
			cushionArcs[i] = new Knuckle();
		}
		
		cushionLines = new LineCushion[18];
		
		for (int i = 0; i < cushionLines.length; i++) {
			cushionLines[i] = new LineCushion();
		}

		railSegments = new Cushion [8][];
		railSegments[0] = new Cushion[7];
		railSegments[1] = new Cushion[7];
		railSegments[2] = new Cushion[0];
		railSegments[3] = new Cushion[7];
		railSegments[4] = new Cushion[7];
		railSegments[5] = new Cushion[7];
		railSegments[6] = new Cushion[0];
		railSegments[7] = new Cushion[7];
		
		// ---------- set up pockets for the table ---------------
	
		poolType = PoolType.UKPOOL;
	
		// tableStyle selects which GameAssets offset slots saveCushionOffsets fills.
		tableStyle = 1;
		
		cushionCount = 3;
						
		pocketWidthIndex = 0;
		
		ballRadius = 0.003;
		
		vertexPositions = new float[(arcSegments * 2 + 2) * 3];
		
		vertexIndices = new short[arcSegments * 6];
		
		for (int i = 0; i < arcSegments; i++) {
			vertexIndices[i * 6] = (short) (2 * i);
			vertexIndices[i * 6 + 1] = (short) (2 * i + 2);
			vertexIndices[i * 6 + 2] = (short) (2 * i + 3);
			vertexIndices[i * 6 + 3] = (short) (2 * i);
			vertexIndices[i * 6 + 4] = (short) (2 * i + 3);
			vertexIndices[i * 6 + 5] = (short) (2 * i + 1);
		}
		
		cushionCurves = new Pocket[24];
		for (int i = 0; i < cushionCurves.length; i++) {
			cushionCurves[i] = new Pocket();
		}

		// straight cushion segments and pocket curve segments
		railSegments[0][1] = cushionLines[0];
		railSegments[0][2] = cushionLines[1];
		railSegments[0][5] = cushionCurves[0];
		railSegments[0][6] = cushionCurves[1];
		railSegments[0][3] = cushionCurves[22];
		railSegments[0][4] = cushionCurves[23];
		railSegments[1][0] = cushionLines[2];
		railSegments[1][1] = cushionLines[3];
		railSegments[1][2] =cushionLines[4];
		railSegments[1][3] = cushionCurves[2];
		railSegments[1][4] = cushionCurves[3];
		railSegments[1][5] = cushionCurves[4];
		railSegments[1][6] = cushionCurves[5];
		railSegments[3][0] = cushionLines[5];
		railSegments[3][1] =cushionLines[6];
		railSegments[3][2] =cushionLines[7];
		railSegments[3][3] = cushionCurves[6];
		railSegments[3][4] = cushionCurves[7];
		railSegments[3][5] = cushionCurves[8];
		railSegments[3][6] = cushionCurves[9];
		railSegments[4][0] = cushionLines[8];
		railSegments[4][1] =cushionLines[9];
		railSegments[4][2] =cushionLines[10];
		railSegments[4][3] = cushionCurves[10];
		railSegments[4][4] = cushionCurves[11];
		railSegments[4][5] = cushionCurves[12];
		railSegments[4][6] = cushionCurves[13];
		railSegments[5][0] = cushionLines[11];
		railSegments[5][1] = cushionLines[12];
		railSegments[5][2] = cushionLines[13];
		railSegments[5][3] = cushionCurves[14];
		railSegments[5][4] = cushionCurves[15];
		railSegments[5][5] = cushionCurves[16];
		railSegments[5][6] = cushionCurves[17];
		railSegments[7][0] = cushionLines[14];
		railSegments[7][1] = cushionLines[15];
		railSegments[7][2] = cushionLines[16];
		railSegments[7][3] = cushionCurves[18];
		railSegments[7][4] = cushionCurves[19];
		railSegments[7][5] = cushionCurves[20];
		railSegments[7][6] = cushionCurves[21];
		railSegments[0][0] = cushionLines[17];
	}

	/**
	 * Builds the US pool object set: 18 lines and only 12 curves, with five-slot rows holding
	 * three lines and two curves (6 × 5 = 30 = 18 + 12). It allocates no vertex arrays and sets no
	 * ballRadius, and its curve count matches setTableLength, which writes curves 0 to 11.
	 */
	public void setupUsPool() {

		cushions = new Circle[6];
		for (int i = 0; i < cushions.length; i++) {
			cushions[i] = new Circle();
		}
		
		cushionArcs = new Knuckle[6];
		for (int i = 0; i < cushionArcs.length; i++) {
			cushionArcs[i] = new Knuckle();
		}
		
		cushionLines = new LineCushion[18];
		for (int i = 0; i < cushionLines.length; i++) {
			cushionLines[i] = new LineCushion();
		}

		railSegments = new Cushion [8][];
		railSegments[0] = new Cushion[5];
		railSegments[1] = new Cushion[5];
		railSegments[2] = new Cushion[0];
		railSegments[3] = new Cushion[5];
		railSegments[4] = new Cushion[5];
		railSegments[5] = new Cushion[5];
		railSegments[6] = new Cushion[0];
		railSegments[7] = new Cushion[5];

		// straight cushion segments
		railSegments[0][1] = cushionLines[0];
		railSegments[0][2] = cushionLines[1];
		railSegments[1][0] = cushionLines[2];
		railSegments[1][1] = cushionLines[3];
		railSegments[1][2] =cushionLines[4];
		railSegments[3][0] = cushionLines[5];
		railSegments[3][1] =cushionLines[6];
		railSegments[3][2] =cushionLines[7];
		railSegments[4][0] = cushionLines[8];
		railSegments[4][1] =cushionLines[9];
		railSegments[4][2] =cushionLines[10];
		railSegments[5][0] = cushionLines[11];
		railSegments[5][1] = cushionLines[12];
		railSegments[5][2] = cushionLines[13];
		railSegments[7][0] = cushionLines[14];
		railSegments[7][1] = cushionLines[15];
		railSegments[7][2] = cushionLines[16];
		railSegments[0][0] = cushionLines[17];
		
		// ---------- set up pockets for the table ---------------
	
		poolType = PoolType.USPOOL;
	
		tableStyle = 0;
		
		cushionCount = 3;
		
		// pocket curve segments
		cushionCurves = new Pocket[6 * 2]; 
		for (int i = 0; i < cushionCurves.length; i++) {
			cushionCurves[i] = new Pocket();
		}
		
		// 512 here, 0 in the other two setup methods.
		pocketWidthIndex = 512;
		// Slot 3 holds the curve where a rail starts going counterclockwise and slot 4 the one
		// where it finishes; in setTableLength's layout curve 0 is the top of the right end rail.
		railSegments[0][4] = cushionCurves[0];
		
		railSegments[1][3] = cushionCurves[1];
		railSegments[1][4] = cushionCurves[2];
		
		railSegments[3][3] = cushionCurves[3];
		railSegments[3][4] = cushionCurves[4];
		
		railSegments[4][3] = cushionCurves[5];
		railSegments[4][4] = cushionCurves[6];
		
		railSegments[5][3] = cushionCurves[7];
		railSegments[5][4] = cushionCurves[8];
		
		railSegments[7][3] = cushionCurves[9];
		railSegments[7][4] = cushionCurves[10];
		
		// Curve 11, the bottom of the right end rail, is the start of row 0.
		railSegments[0][3] = cushionCurves[11];
	}
	
}
