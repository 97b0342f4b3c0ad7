/*
 * Plain holder of view references with no behaviour; whoever inflates a row sets these fields, and
 * nothing here checks that they are set or that the first and second groups match.
 */
package com.quarolor.music.player;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Holds the views of one album row: two albums side by side, each with its title, art, click area
 * and options button.
 */
final class AlbumViewHolder
{
  public TextView firstTitle;
  public TextView secondTitle;
  public ImageView firstArt;
  public ImageView secondArt;
  public LinearLayout firstItemLayout;
  public LinearLayout secondItemLayout;
  public LinearLayout firstOptions;
  public LinearLayout secondOptions;
}
