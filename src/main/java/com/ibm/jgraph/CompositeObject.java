package com.ibm.jgraph;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Vector;

/**
 * Bounds come only from visible children with some size. The model origin is kept separately, so
 * the bounding rectangle's upper-left can differ from the origin.
 */
public class CompositeObject extends GraphicObject {
    // setting min and max value of Integer instead of Double
    int infiniteMax = Integer.MAX_VALUE;
    int infiniteMin = Integer.MIN_VALUE;

    /**
     * These corners are offsets from the model origin, since getModelX adds the origin to
     * upperLeftX. They are filled by updateCache and read only after it has run.
     */
    private double upperLeftX, upperLeftY;
    private double lowerRightX, lowerRightY;

    private GraphicObject hotObject;
    private boolean isUpdating = false; // updateCache() is running

    /**
     * Constructs a composite graphic object.
     */
    public CompositeObject() {}

    /**
     * Constructs a <code>CompositeObject</code> object at the specified
     * coordinates.
     *
     * @param type     type of graphical object (e.g. 'box')
     * @param location x, y coordinates of the object
     */
    public CompositeObject(String type, Point location) {
        super(type, location, null);
    }

    /**
     * Returns the x-coordinate of this object in the estimated model coordinates.
     *
     * @return the x-coordinate of this object
     */
    public double getModelX() {
        // Bounds are rebuilt lazily, so every getter pays for one updateCache after any
        // invalidation and reads cached corners after that.
        if (!isCacheValid())
            updateCache();
        return getModelOriginX() + upperLeftX;
    }

    /**
     * Returns the y-coordinate of this object in the estimated model coordinates.
     *
     * @return the y-coordinate of this object
     */
    public double getModelY() {
        if (!isCacheValid())
            updateCache();
        return getModelOriginY() + upperLeftY;
    }

    /**
     * Returns the width in the estimated model coordinates.
     *
     * @return the width value
     */
    public double getModelWidth() {
        if (!isCacheValid())
            updateCache();
        return lowerRightX - upperLeftX;
    }

    /**
     * Returns the height in the estimated model coordinates.
     *
     * @return the height value
     */
    public double getModelHeight() {
        if (!isCacheValid())
            updateCache();
        return lowerRightY - upperLeftY;
    }

    /**
     * Sets the x-component of the top left of this model.
     * This method is a substitute for setModelX in order to
     * avoid confusion with getModelX, which returns the x-coordinate
     * of the upper left corner of this model's bounding rectangle.
     */
    public void setModelOriginX(double x) {
        super.setModelX(x);
    }

    /**
     * Sets the y-component of the top left of this model.
     * This method is a substitute for setModelY in order to
     * avoid confusion with getModelY, which returns the y-coordinate
     * of the upper left corner of this model's bounding rectangle.
     */
    public void setModelOriginY(double y) {
        super.setModelY(y);
    }

    /**
     * Sets the model location of this object.
     * This method is a substitute for setModelLocation in order to
     * avoid confusion with getModelLocation, which returns the
     * location of the upper left corner of this model's bounding
     * rectangle.
     */
    public void setModelOriginLocation(Point location) {
        super.setModelLocation(location);
    }

    /**
     * Moves the origin of this object.  This updates all private
     * fields included in the amount of movement.
     *
     * @param x the x-coordinate of the model
     */
    public void setModelX(double x) {
        double oldX = getModelX();

        // Only the origin moves, by the gap between the wanted and current left edge. For example,
        // with getModelX at 30 and x at 50, the origin moves by +20. Children keep their offsets,
        // so the whole group shifts.
        setModelOriginX(getModelOriginX() + (x - oldX));
    }

    /**
     * Moves the origin of this object.  This updates all private
     * fields included in the amount of movement.
     *
     * @param y the y-coordinate of the model
     */
    public void setModelY(double y) {
        double oldY = getModelY();

        setModelOriginY(getModelOriginY() + (y - oldY));
    }

    /**
     * Moves the origin of this object.  This updates all private
     * fields included in the amount of movement.
     */
    public void setModelLocation(Point location) {
        // The origin is moved by the same offset as the requested corner move, so the bounding
        // rectangle, not the origin, ends up at location.
        Point oldLocation = getModelLocation();
        Point originLocation = getModelOriginLocation();
        originLocation.x += location.x - oldLocation.x;
        originLocation.y += location.y - oldLocation.y;
        setModelOriginLocation(originLocation);
    }

    /**
     * This rather complicated function resizes the children
     * of this object by proportionally moving the center XCoordinate
     * of anything but link children.  Those children are moved
     * by modifying bendpoints.
     */
    public void setModelWidth(double newWidth) {
        // Find the bounds of the children
        double oldLeftCoord = 0;
        double oldRightCoord = 0;
        // Despite its name, this flag means "a bound has already been taken". The first child
        // seeds both ends.
        boolean firstCoord = false;
        for (int i = 0; i < getComponentCount(); i++) {
            if (!(getComponent(i) instanceof GraphicObject))
                continue;

            GraphicObject curObj = (GraphicObject)getComponent(i);
            // Links contribute their full horizontal extent, but every other child contributes
            // only its centre. The spread is therefore centre-to-centre plus link extents.
            if (curObj instanceof LinkObject) {
                double objMinX = curObj.getModelX();
                double objMaxX = objMinX + curObj.getModelWidth();
                if (firstCoord) {
                    if (oldLeftCoord > objMinX)
                        oldLeftCoord = objMinX;
                    if (oldRightCoord < objMaxX)
                        oldRightCoord = objMaxX;
                } else {
                    firstCoord = true;
                    oldLeftCoord = objMinX;
                    oldRightCoord = objMaxX;
                }
            } else {
                double curX = curObj.getModelCenterX();
                if (firstCoord) {
                    if (oldLeftCoord > curX)
                        oldLeftCoord = curX;
                    if (oldRightCoord < curX)
                        oldRightCoord = curX;
                } else {
                    firstCoord = true;
                    oldRightCoord = curX;
                    oldLeftCoord = curX;
                }
            }
        }

        // Current overall width
        double oldWidth = getModelWidth();

        // Get the scaling factor
        double deltaWidth = oldRightCoord - oldLeftCoord;
        double newscale;
        // The margin outside the spread (oldWidth - deltaWidth) stays fixed, and only the spread
        // absorbs the change. For example, with oldWidth 100, centres from 10 to 60 (deltaWidth
        // 50) and newWidth 150, newscale is (150 - 50) / 50 = 2. A centre at 35 then moves to (35
        // - 10) * 2 + 10 = 60. newscale is only used when deltaWidth is at least 0.00001, so a
        // zero spread never reaches it.
        newscale = (newWidth - (oldWidth - deltaWidth)) / deltaWidth;

        // Set the new bounds
        if (deltaWidth < .00001) {
            // Special case, just set the new width of all the children
            for (int i = 0; i < getComponentCount(); i++) {
                if (!(getComponent(i) instanceof GraphicObject))
                    continue;
                GraphicObject curObj = (GraphicObject)getComponent(i);
                // With one child, or all centres aligned, there is no spread to scale, so each
                // child is given the full new width instead. With no children, nothing changes
                // here.
                curObj.setModelWidth(newWidth);
            }
        } else {
            for (int i = 0; i < getComponentCount(); i++) {
                if (!(getComponent(i) instanceof GraphicObject))
                    continue;
                GraphicObject curObj = (GraphicObject)getComponent(i);
                // Is it a Linkage?
                if (curObj instanceof LinkObject) {
                    // Relocate the bendpoints
                    LinkObject curLink = (LinkObject)curObj;
                    Vector allPoints = curLink.getBendPoints();
                    for (int j = 0; j < allPoints.size(); j++) {
                        Point curPoint = (Point)allPoints.elementAt(j);
                        // Bendpoints are edited in place in the link's own vector and rounded
                        // because Point holds ints.
                        curPoint.x = (int) java.lang.Math.round((curPoint.x - oldLeftCoord)*newscale + oldLeftCoord);
                    }
                    // The link's cached bounds come from the bendpoints just moved, so they must
                    // be dropped before updateCache will recompute them.
                    curLink.setChildCachesValid(false);
                    curLink.updateCache();
                } else {
                    double newCenter = (curObj.getModelCenterX() - oldLeftCoord) * newscale + oldLeftCoord;
                    curObj.setModelCenterX(newCenter);
                }
            }
        }

        // This runs after the children are repositioned, and the child caches are then marked
        // stale because their centres moved.
        super.setModelWidth(newWidth);
        setChildCachesValid(false);
    }

    /**
     * This rather complicated function resizes the children
     * of this object by proportionally moving the center YCoordinate
     * of anything but link children.  Those children are moved
     * by modifying bendpoints.
     */
    public void setModelHeight(double newHeight) {
        // Find the bounds of the children
        double oldLeftCoord = 0;
        // This mirrors setModelWidth on the vertical axis. The Left and Right names here hold the
        // top and bottom of the children's spread.
        double oldRightCoord = 0;
        boolean firstCoord = false;
        for (int i = 0; i < getComponentCount(); i++) {
            if (!(getComponent(i) instanceof GraphicObject))
                continue;

            GraphicObject curObj = (GraphicObject)getComponent(i);
            if (curObj instanceof LinkObject) {
                double objMinY = curObj.getModelY();
                double objMaxY = objMinY + curObj.getModelHeight();
                if (firstCoord) {
                    if (oldLeftCoord > objMinY)
                        oldLeftCoord = objMinY;
                    if (oldRightCoord < objMaxY)
                        oldRightCoord = objMaxY;
                } else {
                    firstCoord = true;
                    oldLeftCoord = objMinY;
                    oldRightCoord = objMaxY;
                }
            } else {
                double curY = curObj.getModelCenterY();
                if (firstCoord) {
                    if (oldLeftCoord > curY)
                        oldLeftCoord = curY;
                    if (oldRightCoord < curY)
                        oldRightCoord = curY;
                } else {
                    firstCoord = true;
                    oldRightCoord = curY;
                    oldLeftCoord = curY;
                }
            }
        }

        // Current overall height
        double oldHeight = getModelHeight();

        // Get the scaling factor
        double deltaHeight = oldRightCoord - oldLeftCoord;
        double newscale;
        newscale = (newHeight - (oldHeight - deltaHeight)) / deltaHeight;

        // For a zero or tiny vertical spread, each child gets the full new height, and newscale is
        // never used.
        if (deltaHeight < .00001) {
            // Special case, just set the new height of all the children
            for (int i = 0; i < getComponentCount(); i++) {
                if (!(getComponent(i) instanceof GraphicObject))
                    continue;
                GraphicObject curObj = (GraphicObject)getComponent(i);
                curObj.setModelHeight(newHeight);
            }
        } else {
            for (int i = 0; i < getComponentCount(); i++) {
                if (!(getComponent(i) instanceof GraphicObject))
                    continue;
                GraphicObject curObj = (GraphicObject)getComponent(i);
                // Is it a Linkage?
                if (curObj instanceof LinkObject) {
                    // Relocate the bendpoints
                    LinkObject curLink = (LinkObject)curObj;
                    Vector allPoints = curLink.getBendPoints();
                    for (int j = 0; j < allPoints.size(); j++) {
                        Point curPoint = (Point)allPoints.elementAt(j);
                        curPoint.y = (int) java.lang.Math.round((curPoint.y - oldLeftCoord)*newscale + oldLeftCoord);
                    }
                    curLink.setChildCachesValid(false);
                    curLink.updateCache();
                } else {
                    double newCenter = (curObj.getModelCenterY() - oldLeftCoord) * newscale + oldLeftCoord;
                    curObj.setModelCenterY(newCenter);
                }
            }
        }

        // This runs after the children move, and the child caches are marked stale afterwards, as
        // in setModelWidth.
        super.setModelHeight(newHeight);
        setChildCachesValid(false);
    }
    public void setModelSize(Dimension size) {
    }

    /**
     * Returns true if the point is contained within this object's
     * bounds and within any of its children.
     *
     * @param x, y the coordinates of the point to be compared
     * @return true if the point (x, y) is contained within this object
     */
    public boolean contains(int x, int y) {
        // An invisible composite never contains a point, whatever its children cover.
        if (!isVisible())
            return (false);
        Rectangle boundsRectangle = getBounds();
        // x and y are relative to this object, so the bounds origin is added back before testing
        // against getBounds, which uses the parent's coordinates.
        if (!boundsRectangle.contains(x + boundsRectangle.x, y + boundsRectangle.y))
            return (false);
        // See if we are contained within any of the components
        for (int i = 0; i < getComponentCount(); i++) {
            // A hit needs a child to contain the point. Empty space inside the bounds between
            // children returns false.
            if (!(getComponent(i) instanceof GraphicObject))
                continue;
            GraphicObject curObj = (GraphicObject)getComponent(i);
            Rectangle subBoundsRectangle = curObj.getBounds();
            // The point is shifted into each child's own coordinates before asking that child.
            if (curObj.contains(x - subBoundsRectangle.x, y - subBoundsRectangle.y))
                return (true);
        }
        return (false);
    }

    /**
     * Creates all the necessary information to update a ModelCache
     * object.
     */
    protected void updateCache() {
        // a part's layout may ask for this object's bounds while it runs
        if (isCacheValid() || isUpdating)
            return;

        // The flag is set before any child layout runs, so a nested getModel* call returns the old
        // corners instead of recursing.
        isUpdating = true;
        boolean boundsSet = false;

        for (int i = 0; i < getComponentCount(); i++) {
            if (!(getComponent(i) instanceof GraphicObject))
                continue;
            GraphicObject nextObj = (GraphicObject)getComponent(i);
            // Invalid containers are laid out first so their model bounds are current before being
            // measured.
            if (!nextObj.isValid())
                if (nextObj instanceof Container) {
                    Container realObj = (Container)nextObj;
                    LayoutManager curLayout = realObj.getLayout();
                    if (curLayout != null)
                        curLayout.layoutContainer(realObj);
                }
            // Skip invisible items
            if (!nextObj.isVisible())
                continue;

            // Invalidate the linkage objects as the bounds
            // may have moved
            if (nextObj instanceof LinkObject)
                nextObj.setCacheValid(false);

            // Get the next bounding rectangle
            if (!nextObj.isCacheValid())
                nextObj.updateCache();
            double nextBoundsRectX = nextObj.getModelX();
            double nextBoundsRectY = nextObj.getModelY();
            double nextBoundsRectWidth = nextObj.getModelWidth();
            double nextBoundsRectHeight = nextObj.getModelHeight();
            // A child with neither positive width nor positive height adds nothing. If no child
            // qualifies, the corners keep their previous values.
            if (!((nextBoundsRectWidth > 0) || (nextBoundsRectHeight > 0)))
                continue;
            if (!boundsSet) {
                boundsSet = true;
                upperLeftX = nextBoundsRectX;
                upperLeftY = nextBoundsRectY;
                lowerRightX = nextBoundsRectX + nextBoundsRectWidth;
                lowerRightY = nextBoundsRectY + nextBoundsRectHeight;
            } else {
                if (nextBoundsRectX < upperLeftX)
                    upperLeftX = nextBoundsRectX;
                if (nextBoundsRectY < upperLeftY)
                    upperLeftY = nextBoundsRectY;
                if ((nextBoundsRectX + nextBoundsRectWidth) > lowerRightX)
                    lowerRightX = nextBoundsRectX + nextBoundsRectWidth;
                if ((nextBoundsRectY + nextBoundsRectHeight) > lowerRightY)
                    lowerRightY = nextBoundsRectY + nextBoundsRectHeight;
            }
        }
        isUpdating = false;
        // The cache is marked valid even when no child set the bounds.
        setCacheValid(true);
        // The transform is the negated upper-left corner. For example, upperLeftX 12 gives
        // xTransform -12.
        xTransform = -upperLeftX;
        yTransform = -upperLeftY;
    }

    /**
     * Sets the values of upper left x-coordinate of the object.
     *
     * @param x the new value
     */
    void setUpperLeftX(double x) {
        // Values set here are overwritten by the next updateCache that finds a sized, visible
        // child.
        upperLeftX = x;
    }

    /**
     * Returns the upper left x-coordinate of the object.
     *
     * @return the upper left x-coordinate
     */
    double getUpperLeftX() {
        return upperLeftX;
    }

    /**
     * Sets the values of upper left y-coordinate of the object.
     *
     * @param y the new value
     */
    void setUpperLeftY(double y) {
        upperLeftY = y;
    }

    /**
     * Returns the upper left y-coordinate of the object.
     *
     * @return the upper left y-coordinate
     */
    double getUpperLeftY() {
        return upperLeftY;
    }

    /**
     * Sets the values of lower right x-coordinate of the object.
     *
     * @param x the new value
     */
    void setLowerRightX(double x) {
        lowerRightX = x;
    }

    /**
     * Returns the lower right x-coordinate of the object.
     *
     * @return the lower right x-coordinate
     */
    double getLowerRightX() {
        return lowerRightX;
    }

    /**
     * Sets the values of lower right y-coordinate of the object.
     *
     * @param y the new value
     */
    void setLowerRightY(double y) {
        lowerRightY = y;
    }

    /**
     * Returns the lower right y-coordinate of the object.
     *
     * @return the lower right y-coordinate
     */
    double getLowerRightY() {
        return lowerRightY;
    }

    /**
     * Performs the same function as setModelWidth on the GraphicObject
     * class.
     *
     * @param width the overall width of the graphic object
     */
    protected void superSetModelWidth(double width) {
        // This lets subclasses resize without the proportional child repositioning done by this
        // class's setModelWidth.
        super.setModelWidth(width);
    }

    /**
     * Performs the same function as setModelHeight on the GraphicObject
     * class.
     *
     * @param height the overall height of the graphic object
     */
    protected void superSetModelHeight(double height) {
        // This lets subclasses resize without the proportional child repositioning done by this
        // class's setModelHeight.
        super.setModelHeight(height);
    }
}
