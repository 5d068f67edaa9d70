// Stand-in for the host IDE's API: an add-in that the IDE creates and initializes.
package oracle.ide;

public interface Addin
{
  void initialize();
}
