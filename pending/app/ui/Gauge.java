// PENDING: the card-table issues (8-10) will write the Lướt ván gauge
package app.ui;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * The Lướt ván round gauge: a direction sequence to key in, then a marker running along a track
 * with a scoring zone near its end.
 */
public final class Gauge {
    public int speed;
    public int position;
    public int trackWidth;
    public boolean forward;
    public boolean stopped;
    public int stage;
    public int hits;
    public int matched;
    public int required;
    public Vector sequence;
    public int zoneWidth;
    public int markerWidth;
    public int zoneX;
    public int x;
    public int y;

    public Gauge(Vector parameters, int length, GameScene board) {
        throw new RuntimeException("pending: the Lướt ván gauge (Gauge)");
    }

    public final void restart() {
        throw new RuntimeException("pending: Gauge.restart, a new sequence for the next pass");
    }

    public final boolean finished() {
        throw new RuntimeException("pending: Gauge.finished, whether the round's passes are over");
    }

    public final void drawSequence(Graphics g, int matched, Vector sequence) {
        throw new RuntimeException("pending: Gauge.drawSequence, the direction prompt");
    }
}
