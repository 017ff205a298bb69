package ACE.ASX;

/**
  * A length of time, kept in milliseconds.
  */
public class TimeValue
{
  /**
   * Any long is kept as given, zero and negative values included.
   */
  public TimeValue( long milliTime )
  {
    milliTime_ = milliTime;
  }

  public long getMilliTime()
  {
    return milliTime_;
  }

  public String toString()
  {
    return milliTime_ + " ms";
  }

  private long milliTime_;
}
