/*
 * Supplies a new OrientationHolder on every get through one shared, stateless factory. The nested
 * holder class creates that factory when instance is first called, and the component's DoubleCheck
 * limits the holder to one per component.
 */
package app.videogallery.di.state;

import dagger.internal.Factory;

public final class VideoGalleryStateFactory implements Factory<OrientationHolder> {
  @Override
  public OrientationHolder get() {
    return newInstance();
  }

  public static VideoGalleryStateFactory create() {
    return InstanceHolder.instance();
  }

  public static OrientationHolder newInstance() {
    return new OrientationHolder();
  }

  public static final class InstanceHolder {
    private static final VideoGalleryStateFactory INSTANCE = new VideoGalleryStateFactory();

    private InstanceHolder() {
    }

    public static VideoGalleryStateFactory instance() {
      return INSTANCE;
    }
  }
}
