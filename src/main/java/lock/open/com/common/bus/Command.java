/*
 * Mutable bus message: type picks the handler in CommandRegistry, code picks the operation inside
 * it, and payload carries the request object that handler casts.
 */
package lock.open.com.common.bus;

public class Command
{
  private int code;
  private Object payload;
  private int type;

  public int getCode()
  {
    return this.code;
  }

  public Object getPayload()
  {
    return this.payload;
  }

  public int getType()
  {
    return this.type;
  }

  public void setCode(int paramInt)
  {
    this.code = paramInt;
  }

  public void setPayload(Object paramObject)
  {
    this.payload = paramObject;
  }

  public void setType(int paramInt)
  {
    this.type = paramInt;
  }
}
