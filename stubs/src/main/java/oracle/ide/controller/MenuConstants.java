// Stand-in for the host IDE's API: the weights that order menu items.
package oracle.ide.controller;

public interface MenuConstants
{
  float WEIGHT_FILE_NEW_GALLERY = 1.0f;
}
