/*
 * Each cell's position in the grid is its index c, at row c / SIZE and column c % SIZE. onCreate
 * builds the grid of ImageViews once and sends every tap to slide. start refills the shared tiles
 * and pieces arrays for a photo, shuffles through move and paints through show. slide, move and
 * solved all read and write tiles. start also calls setResult, so the result code always follows
 * the photo on show.
 */
package com.Live.Wallpaper3DButterflyLiveWallpaper;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.Toast;

import java.util.Random;

/**
 * Photo puzzle: the photo at the int extra "position" cut into a 3x3 grid with the last tile
 * empty, shuffled by random legal moves. A tap on a tile beside the empty cell slides it there.
 * Once every tile is in place, the next photo's puzzle starts. The result code is always the index
 * of the photo on show, so Back hands it to main.onActivityResult.
 */
public class GameActivity extends Activity {
	static final int SIZE = 3;
	/**
	 * With SIZE 3 this is 8, the bottom-right piece, whose solved cell is also 8.
	 */
	static final int EMPTY = SIZE * SIZE - 1;

	int position;
	/** tiles[cell] is the piece shown in that cell; piece EMPTY is the empty one. */
	int[] tiles = new int[SIZE * SIZE];
	ImageView[] cells = new ImageView[SIZE * SIZE];
	private Bitmap[] pieces = new Bitmap[SIZE * SIZE];
	private Random random = new Random();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GridLayout grid = new GridLayout(this);
		grid.setColumnCount(SIZE);
		for (int i = 0; i < cells.length; i++) {
			final int cell = i;
			cells[i] = new ImageView(this);
			cells[i].setAdjustViewBounds(true);
			cells[i].setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					slide(cell);
				}
			});
			grid.addView(cells[i]);
		}
		setContentView(grid);
		start(getIntent().getIntExtra("position", 0));
	}

	/** Cuts the photo at index photo into pieces and shuffles them. */
	void start(int photo) {
		position = photo;
		setResult(position);
		Bitmap bm = BitmapFactory.decodeResource(getResources(), main.mImageIds[position]);
		int w = bm.getWidth() / SIZE, h = bm.getHeight() / SIZE;
		// The widest cells with which the whole grid still fits on the screen.
		DisplayMetrics screen = getResources().getDisplayMetrics();
		// Only the width is set, and setAdjustViewBounds lets each cell's height follow its piece.
		// For example, a 1080x1920 screen and a 600x900 photo give w 200 and h 300, so
		// 1920*200/300 = 1280, min(1080, 1280) = 1080, and side is 360.
		int side = Math.min(screen.widthPixels, screen.heightPixels * w / h) / SIZE;
		for (int i = 0; i < tiles.length; i++) {
			// getLayoutParams is non-null only because onCreate added every cell to the grid
			// before start runs.
			cells[i].getLayoutParams().width = side;
			cells[i].requestLayout();
			// Integer division in w and h drops up to SIZE-1 pixels at the right and bottom edges.
			pieces[i] = Bitmap.createBitmap(bm, i % SIZE * w, i / SIZE * h, w, h);
			tiles[i] = i;
		}
		// Only legal moves from the solved grid, so it stays solvable.
		do {
			// moves counts only accepted moves; random cells that are not beside the empty one
			// return false and are drawn again.
			for (int moves = 0; moves < 100;) {
				if (move(random.nextInt(tiles.length)))
					moves++;
			}
		} while (solved());
		show();
	}

	/** A tap on a cell: slides its tile when it is beside the empty cell. */
	void slide(int cell) {
		if (!move(cell))
			return;
		show();
		if (solved()) {
			Toast.makeText(this, "Puzzle solved!", Toast.LENGTH_SHORT).show();
			// The modulo wraps past the last photo to photo 0.
			start((position + 1) % main.mImageIds.length);
		}
	}

	private boolean move(int cell) {
		int empty = 0;
		// This needs tiles to hold EMPTY exactly once, because the scan stops only at that entry.
		while (tiles[empty] != EMPTY)
			empty++;
		int rows = Math.abs(cell / SIZE - empty / SIZE), cols = Math.abs(cell % SIZE - empty % SIZE);
		// A tap counts only at a distance of exactly 1. With the empty cell at 7 (row 2, col 1),
		// cell 8 gives 0+1 = 1 and moves, cell 0 gives 2+1 = 3 and is refused, and the empty cell
		// itself gives 0.
		if (rows + cols != 1)
			return false;
		tiles[empty] = tiles[cell];
		tiles[cell] = EMPTY;
		return true;
	}

	private boolean solved() {
		for (int i = 0; i < tiles.length; i++) {
			if (tiles[i] != i)
				return false;
		}
		return true;
	}

	private void show() {
		for (int i = 0; i < cells.length; i++)
			cells[i].setImageBitmap(tiles[i] == EMPTY ? null : pieces[tiles[i]]);
	}
}
