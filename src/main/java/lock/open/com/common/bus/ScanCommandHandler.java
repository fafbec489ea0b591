/*
 * Starts BLE device scans for scan commands, passing the requested time and a name prefix to the
 * transport.
 */
package lock.open.com.common.bus;

import lock.open.com.common.request.BlekeyScanRequest;
import lock.open.com.common.request.ScanRequest;

public class ScanCommandHandler extends BaseCommandHandler
{
  @Override
  public int getType()
  {
    return 1;
  }

  @Override
  public void handle(Command paramCommand)
  {
    switch (paramCommand.getCode())
    {
    // Code 1 scans with the "AILOCK_" prefix and code 3 with "BLEKEY_"; other codes do nothing.
    case 1:
    {
      ScanRequest localScanRequest = (ScanRequest)paramCommand.getPayload();
      this.transport.scanDevices(localScanRequest.getTime(), "AILOCK_");
      break;
    }
    case 3:
    {
      BlekeyScanRequest localBlekeyScanRequest = (BlekeyScanRequest)paramCommand.getPayload();
      this.transport.scanDevices(localBlekeyScanRequest.getTime(), "BLEKEY_");
      break;
    }
    default:
      break;
    }
  }
}
