package nn;

/**
 * Extends ln.i_2 with one method mapping four floats to a t_2.
 */
public interface u_2 extends ln.i_2 {
   t_2 b(float first, float second, float third, float fourth);
}
