/*
 * Carries a ranked entry with a title and count for display. Its subtitle and position are set
 * directly on the public fields.
 */
package app.model;

public class Tile {
    public int rank;
    public String title;
    public int count;
    public String subtitle;
    public int position;

    /**
     * subtitle stays null until assigned, and position starts at 0.
     */
    public Tile(int rank, String title, int count) {

        this.rank = rank;
        this.title = title;
        this.count = count;
        this.position = 0;
    }

    public int getRank() {
        return rank;
    }

    public String getTitle() {
        return title;
    }

    public int getCount() {
        return count;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public int getPosition() {
        return position;
    }
}
